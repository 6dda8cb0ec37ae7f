/*
 * Declares the read operations a facade exposes for one entity type. They cover lookups by id,
 * attribute, parameter list or criteria predicate, filtered and ordered lists, counts, existence
 * checks and a lazy data model for paged display. BaseFacade implements each of them by forwarding
 * to a manager.
 */
package com.pelredex.crud.fachada;

import com.pelredex.crud.action.ColumnsList;
import com.pelredex.crud.action.LazyDataModelPaginator;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.pesquisa.IPaginator;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.crud.pesquisa.ParamFieldValue;
import com.pelredex.type.OrderType;

import java.util.Collection;

import javax.persistence.criteria.Predicate;

public interface IBaseFacade<E extends IBaseEntity> {

    E find(Long id);

    E searchUniqueFilterId(Long id);

    /**
     * The initialize flag is passed on to the manager, and the one-argument form passes false.
     */
    E searchUniqueFilterId(Long id, boolean initialize);

    IPaginator<E> searchAllFilterWithPaginator(ISearch<E> search);

    Collection<E> searchAllFilter(ISearch<E> pesquisa);

    @Deprecated
    ColumnsList getColumns();

    @Deprecated
    ColumnsList getColumns(Class<E> classe);

    /**
     * In BaseFacade, this returns null for a blank code or a failed lookup and restores the
     * search's saved filters before returning.
     */
    E searchCodeLookup(final ISearch<E> search, final Object conteudoCodigo);

    Class<E> classEntity();

    Collection<E> searchAllFilter(String campo, Object valor);

    Collection<E> searchAllFilterOrderBy(String campo, Object valor, String orderBy);

    E searchUniqueFilter(String attribute, Object value);

    E searchUniqueFilter(Collection<ParamFieldValue> paramFieldValues);

    E searchUniqueFilter(Predicate predicate);

    boolean existsFilter(String atributo, Object conteudo);

    boolean existsFilter(Collection<ParamFieldValue> paramFieldValues);

    boolean existsUniqueFilter(String atributo, Object conteudo);

    Collection<E> searchAll();

    Collection<E> searchAllOrderBy(String orderBy);

    Collection<E> searchAllOrderBy(String orderBy, OrderType orderType);

    Collection<E> searchAllFilter(Collection<ParamFieldValue> paramFieldValues);

    LazyDataModelPaginator<E, ISearch<E>> createDataModel(ISearch<E> pesquisa);

    long count();

    long count(ISearch<E> search);

    E searchUniqueFilterIdAndInitializeCollections(Long id);

    E searchUniqueFilterAndInitializeCollections(String attribute, Object value);

}
