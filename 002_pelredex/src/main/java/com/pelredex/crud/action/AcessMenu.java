/*
 * Holds the menu items built once by the constructor, either from a list action or from a
 * reflected field, and flips their disabled and rendered flags in place. Single-item methods match
 * items by id and skip items whose id is null. Group methods select items by isDynamic, isCrud or
 * the change/clone/consult/delete flags, or take every item. Callers get a read-only view of the
 * list, and flag changes on its items still show through it.
 */
package com.pelredex.crud.action;

import com.pelredex.type.ActionCrudType;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class AcessMenu<A extends IBaseListAction<?, ?>> implements IAcessMenu {

	/**
	 * Assigned only in the constructors; later calls change the items' flags but never the list
	 * itself.
	 */
	private List<ItemMenuArch> menuActions;

	public AcessMenu(A action) {
		menuActions = ItemMenuArch.createMenuFromListAction(action);
	}
	
	public AcessMenu(Field field) {
		menuActions = ItemMenuArch.createMenuFromField(field);
	}

	@Override
	public List<ItemMenuArch> getMenuActions() {
		return Collections.unmodifiableList(menuActions);
	}

	@Override
	public void enableItemMenuActionDynamic(String id) {
		// Delegates, so it uses the same case-insensitive match and does not check isDynamic.
		enableItemMenuAction(id);
	}

	@Override
	public void enableItemMenuAction(String id) {
		// Both sides are lower-cased, so "Insert" matches an item with id "INSERT". Every matching
		// item is enabled, not only the first.
		menuActions.stream().filter(menu -> menu.getId() != null && menu.getId().toLowerCase().equals(id.toLowerCase())).forEach(menu -> menu.setDisabled(false));
	}

	@Override
	public void showItemMenuActionDynamic(String id) {
		menuActions.stream().filter(menu -> menu.getId() != null && menu.getId().toLowerCase().equals(id.toLowerCase())).forEach(menu -> menu.setRendered(true));
	}

	@Override
	public void disableAllItemMenuActionDynamic() {
		menuActions.stream().filter(ItemMenuArch::isDynamic).forEach(menu -> menu.setDisabled(true));
	}

	@Override
	public void disableAllItemMenuActionPattern() {
		// Selects by isCrud, while hideAllItemMenuActionPattern selects by four separate flags.
		menuActions.stream().filter(ItemMenuArch::isCrud).forEach(menu -> menu.setDisabled(true));
	}

	@Override
	public void disableAllItemMenuAction() {
		menuActions.stream().forEach(menu -> menu.setDisabled(true));
	}

	@Override
	public void enableAllItemMenuAction() {
		menuActions.stream().forEach(menu -> menu.setDisabled(false));
	}

	@Override
	public void hideAllItemMenuActionDynamic() {
		menuActions.stream().filter(ItemMenuArch::isDynamic).forEach(menu -> menu.setRendered(false));
	}

	@Override
	public void hideAllItemMenuActionPattern() {
		menuActions.stream().filter(menu -> menu.isChange() || menu.isClone() || menu.isConsult() || menu.isDelete()).forEach(menu -> menu.setRendered(false));
	}

	@Override
	public void hideAllItemMenuAction() {
		menuActions.stream().forEach(menu -> menu.setRendered(false));
	}

	@Override
	public void showAllItemMenuAction() {
		menuActions.stream().forEach(menu -> menu.setRendered(true));
	}

	@Override
	public boolean isDisabledInsert() {
		// True if any insert item is disabled; false when there is no insert item.
		return menuActions.stream().filter(ItemMenuArch::isInsert).anyMatch(ItemMenuArch::isDisabled);
	}

	@Override
	public boolean isVisibleInsert() {
		// False when no insert item exists.
		return menuActions.stream().filter(ItemMenuArch::isInsert).anyMatch(ItemMenuArch::isRendered);
	}
	
	@Override
	public void enableItemMenuAction(ActionCrudType actionCrudType) {
		menuActions.stream().filter(menu -> menu.getId() != null && menu.getId().equals(actionCrudType.getId())).forEach(menu -> menu.setDisabled(false));
	}
	
	@Override
	public void showItemMenuAction(String id) {
		// Exact, case-sensitive match, unlike showItemMenuActionDynamic.
		menuActions.stream().filter(menu -> menu.getId() != null && menu.getId().equals(id)).forEach(menu -> menu.setRendered(true));
	}
	
	@Override
	public void showItemMenuAction(ActionCrudType actionCrudType) {
		menuActions.stream().filter(menu -> menu.getId() != null && menu.getId().equals(actionCrudType.getId())).forEach(menu -> menu.setRendered(true));
	}
}
