/*
 * Lists CRUD actions, each holding a message-bundle key that is resolved when the description is
 * read.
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

  /**
   * private
   */
  ActionCrudType(final String description) {
    this.description = description;
  }

  /**
   * @return the description
   */
  public String getDescription() {
    // The key is resolved on every call, so the text follows whatever bundle is in effect at that
    // moment.
    return BundleUtils.messageBundle(description);
  }

  public boolean isInsert() {
    return this == INSERT;
  }

  public boolean isClone() {
    return this == CLONE;
  }

  public boolean isChange() {
    return this == CHANGE;
  }

  public boolean isConsult() {
    return this == CONSULT;
  }

  public boolean isDelete() {
    return this == DELETE;
  }

  public boolean isDynamic() {
    return this == DYNAMIC;
  }

  /**
   * @return id
   */
  public String getId() {
    // Built from the constant name, e.g. INSERT gives "actionCrudINSERT".
    return "actionCrud" + name();
  }

  public boolean isDefault() {
    // Every constant except DYNAMIC counts as default; equals on an enum acts the same as ==.
    return !this.equals(DYNAMIC);
  }

}
