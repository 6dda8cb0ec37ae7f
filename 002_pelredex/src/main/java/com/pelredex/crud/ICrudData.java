package com.pelredex.crud;

import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.ICrudEntity;

import java.util.Collection;

/**
 * Interface da classe que implementa operacoes de CRUD
 *
 * @param <E> the element type
 */
public interface ICrudData<E extends ICrudEntity> {

    /**
     * Metodo responsavel por inserir uma entidade na base de dados
     *
     * @param entity A entidade a ser inserida na base de dados.
     * @param groups Grupos em cadeia de ConstraintsValidator para validacao de dados.
     * @return A mesma entidade informada contendo um valor na ID caso seja um Insert executado.
     */
    E insert(E entity, Class<?>... groups);

    /**
     * Batch form of insert. It returns a collection of ErroEntityForm instead of the entities, and
     * the same validation groups apply to every entity.
     */
    Collection<ErroEntityForm<E>> insert(Collection<E> entities, Class<?>... groups);

    /**
     * Metodo responsavel por alterar uma entidade na base de dados
     *
     * @param entity A entidade a ser alterada na base de dados.
     * @param groups Grupos em cadeia de ConstrainsValidator para validacao de dados.
     * @return A mesma entidade informada contendo um valor na ID caso seja um Insert executado.
     */
    E change(E entity, Class<?>... groups);

    /**
     * Batch form of change. Like the batch insert, it returns ErroEntityForm entries instead of
     * the updated entities.
     */
    Collection<ErroEntityForm<E>> change(Collection<E> entities, Class<?>... groups);

    /**
     * Metodo responsavel por excluir uma entidade na base de dados
     *
     * @param entity A entidade a ser excluida na base de dados.
     * @param groups Grupos em cadeia de ConstrainsValidator para validacao de dados.
     */
    void delete(E entity, Class<?>... groups);

    /**
     * Deletes by identifier instead of by instance. The validation groups are passed the same way
     * as in delete(E).
     */
    void delete(Long id, Class<?>... groups);

    /**
     * Batch form of delete, returning ErroEntityForm entries in the same way as the other batch
     * operations.
     */
    Collection<ErroEntityForm<E>> delete(Collection<E> entities, Class<?>... groups);

    /**
     * Metodo responsavel por fazer load na entidade
     *
     * @param id Id
     * @return E
     */
    E loadCrud(Long id);

    /**
     * Metodo responsavel por fazer load e detach na entidade
     *
     * @param id Id
     * @return E
     */
    E loadCrudAndDetach(Long id);
}
