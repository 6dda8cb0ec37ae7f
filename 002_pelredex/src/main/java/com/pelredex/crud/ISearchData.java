package com.pelredex.crud;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.search.IPaginator;
import com.pelredex.crud.search.ISearch;
import com.pelredex.jpa.api.ClientJpaql;
import com.pelredex.jpa.param.MapParamValue;
import com.pelredex.jpa.param.ParamFieldValues;
import com.pelredex.type.OrderType;

import java.util.Collection;

import javax.persistence.LockModeType;
import javax.persistence.criteria.Predicate;

/**
 * Interface da classe que implementa operacoes de Seleccao de Dados
 *
 * @param <E> the element type
 */
public interface ISearchData<E extends IBaseEntity> {

    /**
     * Metodo do client JPAQL
     *
     * @return ClientJpaql Client
     */
    ClientJpaql<E> clientJpaql();

    /**
     * Metodo responsavel retornar o numero total de registros para o tipo de entidade
     *
     * @return Long
     */
    long count();

    /**
     * Metodo responsavel retornar o numero total de registros para o tipo de entidade filtrando pelos params
     *
     * @param params ParamFieldValues
     * @return Long
     */
    long countFilter(ParamFieldValues params);

    /**
     * Metodo responsavel retornar os campos de agregacao
     *
     * @param fields Campos
     * @param params ParamFieldValues
     * @return Object[]
     */
    Object[] aggregate(String[] fields, ParamFieldValues params);

    /**
     * Counts with the same ISearch criteria that searchAllFilter(ISearch) and
     * searchAllFilterWithPaginator take, so a total can be paired with a listing for the same
     * filter.
     */
    long countFilter(ISearch<E> search);

    /**
     * Metodo responsavel retornar o numero total de registros para o tipo de entidade com cache
     *
     * @param params ParamFieldValues
     * @return Long
     */
    long countFilterCache(ParamFieldValues params);

    /**
     * Metodo responsavel verificar se tem entidade
     *
     * @param params ParamFieldValues
     * @return boolean
     */
    boolean existsFilter(ParamFieldValues params);

    /**
     * Shortcut for existsFilter(ParamFieldValues) with a single field and value pair.
     */
    boolean existsFilter(String field, Object value);

    /**
     * Metodo responsavel verificar se tem entidade
     *
     * @param params ParamFieldValues
     * @return boolean
     */
    boolean existsUniqueFilter(ParamFieldValues params);

    /**
     * Shortcut for existsUniqueFilter(ParamFieldValues) with a single field and value pair.
     */
    boolean existsUniqueFilter(String field, Object value);

    /**
     * Metodo responsavel buscar a entidade
     *
     * @param id Id
     * @return E Entidade
     */
    E find(Long id);

    /**
     * Metodo responsavel buscar a entidade
     *
     * @param id      Id
     * @param params MapParamValue
     * @return E Entidade
     */
    E find(Long id, MapParamValue params);

    /**
     * Metodo responsavel buscar a entidade
     *
     * @param id       Id
     * @param lockMode LockModeType
     * @return E Entidade
     */
    E find(Long id, LockModeType lockMode);

    /**
     * Metodo responsavel buscar a entidade
     *
     * @param id       Id
     * @param lockMode LockModeType
     * @param params   MapParamValue
     * @return E Entidade
     */
    E find(Long id, LockModeType lockMode, MapParamValue params);

    /**
     * Metodo responsavel buscar com fetches
     *
     * @param id        Id
     * @param fetchPath String
     * @return E Entidade
     */
    E findWithFetchGraph(Long id, String fetchPath);

    /**
     * Metodo responsavel buscar com fetches
     *
     * @param id        Id
     * @param fetchPath String
     * @return E Entidade
     */
    E findWithLoadGraph(Long id, String fetchPath);

    /**
     * Metodo responsavel buscar todos
     *
     * @return Collection
     */
    Collection<E> searchAll();

    /**
     * The entity class is passed explicitly, so this can search a type other than E. The result is
     * therefore typed as IBaseEntity, and callers must cast the elements.
     */
    Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> entityClass, MapParamValue params);

    /**
     * Same search as above, with an explicit ignoreException flag.
     */
    Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> entityClass, MapParamValue params, boolean ignoreException);

    /**
     * Metodo responsavel buscar todos filtrando
     *
     * @param field Campo
     * @param value Valor
     * @return Collection
     */
    Collection<E> searchAllFilter(String field, Object value);

    /**
     * Single field filter with an explicit ignoreException flag, for callers that need to choose
     * that behaviour per call.
     */
    Collection<E> searchAllFilter(String field, Object value, boolean ignoreException);

    /**
     * Filters on field and value and also takes field2 with an OrderType. Compare
     * searchAllFilterOrderBy, which takes the ordering field without the ignoreException flag.
     */
    Collection<E> searchAllFilter(String field, Object value, String field2, OrderType orderType, boolean ignoreException);

    /**
     * Metodo responsavel buscar todos filtrando
     *
     * @param params ParamFieldValues
     * @return Collection
     */
    Collection<E> searchAllFilter(ParamFieldValues params);

    /**
     * Metodo responsavel buscar todos filtrando
     *
     * @param params   ParamFieldValues
     * @param field    Campo
     * @param orderBy OrderType
     * @return Collection
     */
    Collection<E> searchAllFilter(ParamFieldValues params, String field, OrderType orderBy);

    /**
     * Metodo responsavel buscar todos filtrando
     *
     * @param search ISearch
     * @return Collection
     */
    Collection<E> searchAllFilter(ISearch<E> search);

    /**
     * Metodo responsavel buscar todos filtrando
     *
     * @param field    Campo
     * @param value Valor
     * @param orderBy  Campo de OrderBy
     * @return Collection
     */
    Collection<E> searchAllFilterOrderBy(String field, Object value, String orderBy);

    /**
     * Metodo responsavel buscar todos filtrando
     *
     * @param field    Campo
     * @param value    Valor
     * @param orderBy  Campo de OrderBy
     * @param orderType OrderType
     * @return Collection
     */
    Collection<E> searchAllFilterOrderBy(String field, Object value, String orderBy, OrderType orderType);

    /**
     * Metodo responsavel buscar todos ordernando pelo campo informado
     *
     * @param field Campo
     * @return Collection
     */
    Collection<E> searchAllOrderBy(String field);

    /**
     * Metodo responsavel buscar todos filtrando
     *
     * @param search ISearch
     * @return IPaginator
     */
    IPaginator<E> searchAllFilterWithPaginator(ISearch<E> search);

    /**
     * Metodo responsavel buscar todos ordernando pelo campo informado
     *
     * @param field    Campo
     * @param orderBy OrderType
     * @return Collection
     */
    Collection<E> searchAllOrderBy(String field, OrderType orderBy);

    /**
     * Metodo responsavel buscar unico filtro
     *
     * @param field Campo
     * @param value Valor
     * @return E Entidade
     */
    E searchUniqueFilter(String field, Object value);

    /**
     * Metodo responsavel buscar unico filtro
     *
     * @param params ParamFieldValues
     * @return E Entidade
     */
    E searchUniqueFilter(ParamFieldValues params);

    /**
     * Metodo responsavel buscar unico filtro
     *
     * @param predicate Predicate
     * @return E Entidade
     */
    E searchUniqueFilter(Predicate predicate);

    /**
     * Metodo responsavel unico filtro por id
     *
     * @param id Id
     * @return E Entidade
     */
    E searchUniqueFilterIdAndInitializeCollections(Long id);

    /**
     * Metodo responsavel unico filtro por field-values
     *
     * @param field Campo
     * @param value Valor
     * @return E Entidade
     */
    E searchUniqueFilterAndInitializeCollections(String field, Object value);

    /**
     * Metodo responsavel unico filtro pela query JPAQL
     *
     * @param jpaql  JPAQL
     * @param params MapParamValue
     * @return E Entidade
     */
    E searchWithJpaqlSingleResult(String jpaql, MapParamValue params);

    /**
     * Metodo responsavel buscar com lista de filtros
     *
     * @param jpaql  JPAQL
     * @param params MapParamValue
     * @return Collection Entidade
     */
    Collection<E> searchWithJpaqlResultList(String jpaql, MapParamValue params);

}
