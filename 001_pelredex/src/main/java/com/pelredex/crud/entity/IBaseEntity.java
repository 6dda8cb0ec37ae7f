/*
 * Contract for every entity: a selection flag, an id, and lookup and list texts. Without an
 * override, getId returns 0 and setId does nothing.
 */
package com.pelredex.crud.entity;

import java.io.Serializable;

public interface IBaseEntity extends Serializable {

    boolean isSelecionado();

    void setSelecionado(boolean selecionado);

    default Long getId() {
        return 0L;
    }

    default void setId(final Long id) {
    }

    String getCodigoLookup();

    String getDescricaoLookup();

    String getDescricaoLista();

}
