/*
 * Wraps a list of entities in a JSF ListDataModel and adds PrimeFaces row selection. Each row is
 * keyed by its entity id, and getRowData finds the entity for a key by scanning the list.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;

import java.io.Serializable;
import java.util.List;

import javax.faces.model.ListDataModel;

import org.primefaces.model.SelectableDataModel;

/**
 * Modelo de seleção de uma lista de entidades, cuja chave da linha é o id
 */
public class SelectableDataModelImpl<E extends IBaseEntity> extends ListDataModel<E> implements SelectableDataModel<E>, Serializable {

    private static final long serialVersionUID = 1L;

    public SelectableDataModelImpl(List<E> lista) {
        super(lista);
    }

    @Override
    public Object getRowKey(E entidade) {
        return entidade.getId();
    }

    @SuppressWarnings("unchecked")
    @Override
    public E getRowData(String rowKey) {
        // getWrappedData returns Object, hence the unchecked cast. The scan is linear, so lookup
        // cost grows with list size.
        for (E entidade : (List<E>) getWrappedData()) {
            // The id is compared through toString. For example, a Long id of 42 matches the key
            // "42". An entity with a null id makes this throw NullPointerException.
            if (entidade.getId().toString().equals(rowKey)) {
                return entidade;
            }
        }
        // Returns null when no entity has a matching id.
        return null;
    }

}
