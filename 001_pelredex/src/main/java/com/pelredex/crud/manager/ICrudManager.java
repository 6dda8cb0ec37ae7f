package com.pelredex.crud.manager;

import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.ICrudEntity;

import java.util.Collection;

/**
 * ICrudManager define os métodos de inclusão, alteração e exclusão das classes {@code Manager}
 *
 * @param <E> Tipo da entidade
 */
public interface ICrudManager<E extends ICrudEntity> extends IBaseManager<E> {

    void delete(E entityDelete);

    E insert(E entityInsert);

    /**
     * Returns one error entry per item that failed.
     */
    Collection<ErroEntityForm<E>> insert(Collection<E> entidades);

    E change(E entityChange);

    /**
     * Returns one error entry per item that failed.
     */
    Collection<ErroEntityForm<E>> change(Collection<E> entitiesChange);

    /**
     * Returns one error entry per item that failed.
     */
    Collection<ErroEntityForm<E>> delete(Collection<E> entidades);

    /**
     * Função que remove estava como não remover (removerLogico)
     *
     * @param entidade Entidade
     */
    void removeLogic(E entidade);

    /**
     * Função que pesquisa a entidade por id(Chamando o load_crud)
     *
     * @param id Id da entidade
     * @return E entidade
     */
    E loadCrud(Long id);

    /**
     * Like loadCrud, but the returned entity is no longer managed.
     */
    E loadCrudAndDetach(Long id);

}
