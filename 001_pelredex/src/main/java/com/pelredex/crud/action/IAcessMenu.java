/*
 * Menu access contract for CRUD screens. Items can be enabled, shown, hidden or disabled one at a
 * time, by dynamic-action id, by plain id or by ActionCrudType. They can also be changed as whole
 * groups split into dynamic and pattern items.
 */
package com.pelredex.crud.action;

import com.pelredex.type.ActionCrudType;

import java.io.Serializable;
import java.util.List;

public interface IAcessMenu extends Serializable {

    List<ItemMenuArch> getMenuAcoesMenuArch();

    void enableItemMenuActionDynamic(String idActionDynamic);

    /**
     * The enable and show operations each come as overloads taking either a string id or an
     * ActionCrudType.
     */
    void enableItemMenuAction(String idAcao);

    boolean isDisabledInsert();

    boolean isVisibleInsert();

    void enableItemMenuAction(ActionCrudType acao);

    /**
     * Habilita todos os itens de menu
     */
    void enableAllItemMenuAction();

    void hideAllItemMenuActionDynamic();

    void hideAllItemMenuActionPattern();

    void hideAllItemMenuAction();

    void showItemMenuActionDynamic(String idActionDynamic);

    void showItemMenuAction(String idAcao);

    void showItemMenuAction(ActionCrudType acao);

    /**
     * Exibe todos os itens de menu
     */
    void showAllItemMenuAction();

    void disableAllItemMenuActionDynamic();

    void disableAllItemMenuActionPattern();

    /**
     * Desabilita todos os itens de menu
     */
    void disableAllItemMenuAction();

}
