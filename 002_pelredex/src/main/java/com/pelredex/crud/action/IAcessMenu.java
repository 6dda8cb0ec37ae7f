package com.pelredex.crud.action;

import com.pelredex.type.ActionCrudType;

import java.io.Serializable;
import java.util.List;

/**
 * Controls visibility and enabled state of menu items. Dynamic items and the standard (pattern)
 * items are handled separately or together.
 */
public interface IAcessMenu extends Serializable {

	/**
	 * DataDetail sorts this result by order, so the order returned here does not matter there.
	 */
	List<ItemMenuArch> getMenuActions();

	/**
	 * Permite que um ou mais item, possa ser habilitado
	 * 
	 * @param idList
	 *            0..N
	 */
	void enableItemMenuActionDynamic(String idList);

	/**
	 * Permite que um ou mais item, possa ser habilitado
	 * 
	 * @param idList
	 *            0..N
	 */
	void enableItemMenuAction(String idList);

	boolean isDisabledInsert();

	boolean isVisibleInsert();

	/**
	 * Permite que um item seja habilitado
	 * 
	 * @param action
	 *            - ActionCrudType
	 */
	void enableItemMenuAction(ActionCrudType action);

	/**
	 * Permite que todos os itens do menu sejam habilitado
	 */
	void enableAllItemMenuAction();

	/**
	 * Esconde todos item menu dinamicos
	 */
	void hideAllItemMenuActionDynamic();

	/**
	 * Esconde todos item menu padroes
	 */
	void hideAllItemMenuActionPattern();

	/**
	 * Esconde todos item menu
	 */
	void hideAllItemMenuAction();

	/**
	 * Permite que um ou mais item, possa ser visivel
	 * 
	 * @param idList
	 *            0..N
	 */
	void showItemMenuActionDynamic(String idList);

	/**
	 * Permite que um ou mais item, possa ser visivel
	 * 
	 * @param idList
	 *            0..N
	 */
	void showItemMenuAction(String idList);

	/**
	 * Permite que um item seja visivel
	 * 
	 * @param action
	 *            - ActionCrudType
	 */
	void showItemMenuAction(ActionCrudType action);

	/**
	 * Permite apresentar todos os itens do menu
	 */
	void showAllItemMenuAction();

	/**
	 * Disables dynamic items only. Standard items are untouched.
	 */
	void disableAllItemMenuActionDynamic();

	/**
	 * Desabilita todos os itens padrões do webarch
	 */
	void disableAllItemMenuActionPattern();

	/**
	 * Desabilita todos os itens do menu
	 */
	void disableAllItemMenuAction();
}
