package com.pelredex.crud.action;

import com.pelredex.type.ActionCrudType;

import java.util.Collections;
import java.util.List;

/**
 * Holds the action menu items built from a list action. It toggles their disabled and rendered
 * flags by id, by kind, or all at once.
 */
public class AcessMenu implements IAcessMenu {

	private List<ItemMenuArch> menuAcoesMenuArch;

	/**
	 * Constructor class for the action and configures the list of access menus
	 * 
	 * @param baseListAction
	 */
	public AcessMenu(final IBaseListAction baseListAction) {
		menuAcoesMenuArch = ItemMenuArch.createMenuAcoes(baseListAction);
	}

	/**
	 * @see com.pelredex.crud.action.IAcessMenu#getMenuAcoesMenuArch()
	 */
	@Override
	public List<ItemMenuArch> getMenuAcoesMenuArch() {
		// The view blocks adding or removing items, but each item stays mutable, which is how the
		// methods below take effect.
		return Collections.unmodifiableList(menuAcoesMenuArch);
	}

	@Override
	public void enableItemMenuActionDynamic(final String id) {
		// Same as enableItemMenuAction(String); the item's dynamic flag is not checked.
		enableItemMenuAction(id);
	}

	@Override
	public void enableItemMenuAction(final String id) {
		// Items without an id are skipped. Every item whose id matches is enabled, and an unknown
		// id changes nothing.
		menuAcoesMenuArch.stream().filter(menu -> (menu.getId() != null) && menu.getId().equals(id)).forEach(menu -> menu.setDisabled(false));
	}

	@Override
	public void showItemMenuActionDynamic(final String id) {
		menuAcoesMenuArch.stream().filter(menu -> (menu.getId() != null) && menu.getId().equals(id)).forEach(menu -> menu.setRendered(true));
	}

	/**
	 * Disable all items in menu actions identified as dynamic
	 */
	@Override
	public void disableAllItemMenuActionDynamic() {
		menuAcoesMenuArch.stream().filter(ItemMenuArch::isDynamic).forEach(menu -> menu.setDisabled(true));
	}

	/**
	 * Disable all itens in menu actions identified as CRUD
	 */
	@Override
	public void disableAllItemMenuActionPattern() {
		// Selects by isCrud, unlike hideAllItemMenuActionPattern, which selects change, clone,
		// consult and delete items.
		menuAcoesMenuArch.stream().filter(ItemMenuArch::isCrud).forEach(menu -> menu.setDisabled(true));
	}

	/**
	 * Disable all items in menu actions
	 */
	@Override
	public void disableAllItemMenuAction() {
		menuAcoesMenuArch.stream().forEach(menu -> menu.setDisabled(true));
	}

	/**
	 * Enable all items in menu actions
	 */
	@Override
	public void enableAllItemMenuAction() {
		menuAcoesMenuArch.stream().forEach(menu -> menu.setDisabled(false));
	}

	/**
	 * Hide all items in menu actions identified as dynamic
	 */
	@Override
	public void hideAllItemMenuActionDynamic() {
		menuAcoesMenuArch.stream().filter(ItemMenuArch::isDynamic).forEach(menu -> menu.setRendered(false));
	}

	/**
	 * Hide the change, clone, consult and delete items in menu actions
	 */
	@Override
	public void hideAllItemMenuActionPattern() {
		// Insert items are not matched here and keep their rendered state.
		menuAcoesMenuArch.stream().filter(menu -> menu.isChange() || menu.isClone() || menu.isConsult() || menu.isDelete()).forEach(menu -> menu.setRendered(false));
	}

	/**
	 * Hide all items in menu actions
	 */
	@Override
	public void hideAllItemMenuAction() {
		menuAcoesMenuArch.stream().forEach(menu -> menu.setRendered(false));
	}

	/**
	 * Show all items in menu actions
	 */
	@Override
	public void showAllItemMenuAction() {
		menuAcoesMenuArch.stream().forEach(menu -> menu.setRendered(true));
	}

	/**
	 * checks if the insert option is disabled
	 * 
	 * @return {@code true} if an insert item is disabled
	 */
	@Override
	public boolean isDisabledInsert() {
		// True if any insert item is disabled. With no insert item at all the result is false.
		return menuAcoesMenuArch.stream().filter(ItemMenuArch::isInsert).anyMatch(ItemMenuArch::isDisabled);
	}

	/**
	 * checks if the insert option is view the screen
	 * 
	 * @return {@code true} if an insert item is rendered
	 */
	@Override
	public boolean isVisibleInsert() {
		return menuAcoesMenuArch.stream().filter(ItemMenuArch::isInsert).anyMatch(ItemMenuArch::isRendered);
	}

	/**
	 * @param actionCrudType
	 *            - type whose menu item is enabled
	 */
	@Override
	public void enableItemMenuAction(final ActionCrudType actionCrudType) {
		// actionCrudType must not be null once any item has an id, because its id is read for each
		// such item.
		menuAcoesMenuArch.stream().filter(menu -> (menu.getId() != null) && menu.getId().equals(actionCrudType.getId())).forEach(menu -> menu.setDisabled(false));
	}

	/**
	 * @param id
	 *            - id of the menu item to show
	 */
	@Override
	public void showItemMenuAction(final String id) {
		menuAcoesMenuArch.stream().filter(menu -> (menu.getId() != null) && menu.getId().equals(id)).forEach(menu -> menu.setRendered(true));
	}

	/**
	 * @see com.pelredex.crud.action.IAcessMenu#showItemMenuAction(com.pelredex.type.ActionCrudType)
	 */
	@Override
	public void showItemMenuAction(final ActionCrudType actionCrudType) {
		menuAcoesMenuArch.stream().filter(menu -> (menu.getId() != null) && menu.getId().equals(actionCrudType.getId())).forEach(menu -> menu.setRendered(true));
	}

}
