/*
 * Lists the CRUD-style actions a screen can perform. Each carries a message-bundle key for its
 * label, and the enum adds predicates for the most-checked states and a derived element id.
 */
package com.pelredex.type;

import com.pelredex.bundle.BundleUtils;

public enum ActionCrudType {

	INSERT("label.incluir"),
	CLONE("label.clonar"),
	CHANGE("label.alterar"),
	CONSULT("label.consultar"),
	DELETE("label.excluir"),
	PRINT("label.imprimir"),
	ACTIVE("label.ativar"),
	DEACTIVE("label.desativar"),
	DYNAMIC("label.acaoDinamica");

	private final String description;

	ActionCrudType(final String description) {
		this.description = description;
	}

	public String getDescription() {
		// Looked up on every call, so the label follows whatever bundle is configured at that
		// moment.
		return BundleUtils.messageBundle(description);
	}

	public boolean stateInsert() {
		return (this == ActionCrudType.INSERT);
	}

	public boolean stateClone() {
		return (this == ActionCrudType.CLONE);
	}

	public boolean stateChange() {
		return (this == ActionCrudType.CHANGE);
	}

	public boolean stateConsult() {
		return (this == ActionCrudType.CONSULT);
	}

	public boolean stateDelete() {
		return (this == ActionCrudType.DELETE);
	}

	public boolean stateDynamic() {
		return (this == ActionCrudType.DYNAMIC);
	}

	public String getId() {
		// For example INSERT gives "actionCrudINSERT".
		return "actionCrud" + this.name();
	}

	public boolean isDefault() {
		// True for every constant except DYNAMIC.
		return !this.equals(ActionCrudType.DYNAMIC);
	}

}
