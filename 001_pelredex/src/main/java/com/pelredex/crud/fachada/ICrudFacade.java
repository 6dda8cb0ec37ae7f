/*
 * Extends the read facade with single and batch insert, change and delete, where each batch form
 * returns a collection of ErroEntityForm.
 */
package com.pelredex.crud.fachada;

import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.ICrudEntity;

import java.util.Collection;

public interface ICrudFacade<E extends ICrudEntity> extends IBaseFacade<E> {

    E insert(E entidade);

    Collection<ErroEntityForm<E>> insert(Collection<E> entidades);

    E change(E entidade);

    Collection<ErroEntityForm<E>> change(Collection<E> entidades);

    void delete(E entidade);

    Collection<ErroEntityForm<E>> delete(Collection<E> entidades);

    E loadCrud(Long id);

    E loadCrudAndDetach(Long id);

    E createEntity();

    E cloneEntity(E entidadeOrigem);

    /**
     * In CrudFacade these fire the same events as insert, change and delete, so calling both
     * notifies observers twice.
     */
    void beforeInsert(E entidade);

    void beforeChange(E entidade);

    void beforeDelete(E entidade);

    void validInsert(E entidade);

    void validChange(E entidade);

    void validDelete(E entidade);

}
