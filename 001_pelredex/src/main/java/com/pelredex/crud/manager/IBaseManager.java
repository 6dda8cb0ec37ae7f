package com.pelredex.crud.manager;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.pesquisa.IPaginator;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.crud.pesquisa.ParamFieldValue;
import com.pelredex.type.OrderType;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.criteria.Predicate;

/**
 * Interface base dos managers com os métodos de pesquisa
 *
 * @param <E> Tipo da entidade
 */
public interface IBaseManager<E extends IBaseEntity> extends Serializable {

    /**
     * Função que retorna o entity manager da aplicação
     *
     * @return EntityManager do Manager
     */
    EntityManager getEntityManager();

    /**
     * Pesquisa a Entidade baseado nos filtros (É utilizado nas tabelas da aplicação)
     *
     * @param search ISearch
     * @return IPaginator
     */
    IPaginator<E> searchAllFilterWithPaginator(ISearch<E> search);

    /**
     * Pesquisa 1 entidade por ID
     *
     * @param id ID da entidade
     * @return E entidade
     */
    E searchUniqueFilterId(Long id);

    /**
     * Pesquisa 1 entidade por ID
     *
     * @param id ID da entidade
     * @param initializeCollections Iniciar as colection retornando uma entidade com todas os dados fidelignos as configurações de carregamento das relações
     * @return E entidade
     */
    E searchUniqueFilterId(Long id, boolean initializeCollections);

    /**
     * Evento que será executado depois do método searchUniqueFilterId
     *
     * @param entidadeEncontrada Entidade carregada
     */
    default void processAfterSearchUniqueFilterId(E entidadeEncontrada) {

    }

    /**
     * Pesquisa todos as entidades
     *
     * @return Coleção de E entidade
     */
    Collection<E> searchAll();

    /**
     * Pesquisa todos as entidades com filtro
     *
     * @param entityClass Entity class
     * @param param Filtros por nome do campo
     *
     * @return List of Entity
     */
    Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> entityClass, Map<String, Object> param);

    /**
     * Pesquisa todos as entidades com filtro
     *
     * @param field Nome campo
     * @param value Valor filtrado
     *
     * @return Colecao de E entidade
     */
    Collection<E> searchAllFilter(String field, Object value);

    /**
     * Pesquisa todos as entidades com filtro
     *
     * @param field Nome campo
     * @param value Valor filtrado
     * @param disableLimit desabilita o limite de registros
     *
     * @return Colecao de E entidade
     */
    Collection<E> searchAllFilter(String field, Object value, boolean disableLimit);

    /**
     * Pesquisa todos as entidades com filtro
     *
     * @param field Nome campo
     * @param value Valor filtrado
     * @param orderField Campo de ordenacao
     * @param orderOperatorType Tipo do campo de ordenacao
     * @param disableLimit desabilita o limite de registros
     *
     * @return Colecao de E entidade
     */
    Collection<E> searchAllFilter(String field, Object value, String orderField, OrderType orderOperatorType, boolean disableLimit);

    /**
     * Pesquisa todos os registro baseado nestes filtros
     *
     * @param filters Filtros
     * @return Colecao de E entidade
     */
    Collection<E> searchAllFilter(Collection<ParamFieldValue> filters);

    /**
     * Pesquisa todos as entidades com filtro
     *
     * @param field Nome campo
     * @param values Valor filtrado
     *
     * @return Colecao de E entidade
     */
    Collection<E> searchAllFilter(String field, Collection<?> values);

    /**
     * Pesquisa todos os registro baseado nestes filtros e com order by
     *
     * @param filters Filtros
     * @param orderField Campo de ordenacao
     * @param orderOperatorType Tipo do campo de ordenacao
     * @param disableLimit desabilita o limite de registros
     *
     * @return Colecao de E entidade
     */
    Collection<E> searchAllFilter(Collection<ParamFieldValue> filters, String orderField, OrderType orderOperatorType, boolean disableLimit);

    /**
     * Pesquisa todos as entidades com filtro e ordenacao
     *
     * @param field Campo a ser filtrado
     * @param value Valor a ser comparado
     * @param orderField Campo que sera ordenado
     *
     * @return Colecao de E entidade
     */
    Collection<E> searchAllFilterOrderBy(String field, Object value, String orderField);

    /**
     * Same as the three-argument overload, with orderOperatorType setting how orderField is
     * ordered.
     */
    Collection<E> searchAllFilterOrderBy(String field, Object value, String orderField, OrderType orderOperatorType);

    /**
     * Pesquisa todos os registro baseado na pesquisa
     *
     * @param esearch Pesquisa
     * @return Colecao de E entidade
     */
    Collection<E> searchAllFilter(ISearch<E> esearch);

    /**
     * Pesquisa todos as entidades ordenando por
     *
     * @param orderField Campo que sera ordenado
     *
     * @return Coleção de E entidade
     */
    Collection<E> searchAllOrderBy(String orderField);

    /**
     * Pesquisa todos os campos da base de dados
     *
     * @param orderField Campo que sera ordenado
     * @param orderOperatorType Tipo do campo de ordenacao
     * @return List de entidades
     */
    Collection<E> searchAllOrderBy(String orderField, OrderType orderOperatorType);

    /**
     * Pesquisa registro baseado em um unico filtro
     *
     * @param field Campo que será filtrado
     * @param value Valor da Pesquisa
     * @return Entity
     */
    E searchUniqueFilter(String field, Object value);

    /**
     * Verifica se existe algum registro baseado nestes filtros
     *
     * @param filters Filtros
     * @return boolean retorna se existe o registro
     */
    boolean existsFilter(Collection<ParamFieldValue> filters);

    /**
     * Pesquisa registro baseado nestes filtros
     *
     * @param filters Filtros
     * @return Entity
     */
    E searchUniqueFilter(Collection<ParamFieldValue> filters);

    /**
     * Retorna a classe da entidade que implementa a interface IBaseEntity
     *
     * @return 'Class' da entidade a ser manipulada
     */
    Class<E> classEntity();

    /**
     * Retorna o count total de elementos da entidade
     *
     * @return Número total de elementos do bando de dados
     */
    Long count();

    /**
     * Retorna o count de acordo com os filtros
     *
     * @param filters Parâmetros de filtro que serão utilizados na contagem
     * @return Número de elementos que satisfazem estes filtros
     */
    Long countFilter(Collection<ParamFieldValue> filters);

    /**
     * Verifica se existe algum registro baseado nestes filtros
     *
     * @param filters Filtros
     * @return boolean retorna se existe o registro
     */
    boolean existsUniqueFilter(Collection<ParamFieldValue> filters);

    /**
     * Verifica se existe algum registro com este filtro
     *
     * @param field Campo a ser filtrado
     * @param value Valor a ser comparado
     * @return boolean se existe ou não o elemento na base
     */
    boolean existsUniqueFilter(String field, Object value);

    /**
     * Verifica se existe algum registro com este filtro
     *
     * @param field Campo a ser filtrado
     * @param value Valor a ser comparado
     * @return boolean se existe ou não o elemento na base
     */
    boolean existsFilter(String field, Object value);

    /**
     * Retorna um unico registro baseado no predicate
     *
     * @param predicate Filtro
     * @return Entity
     */
    E searchUniqueFilter(Predicate predicate);

    /**
     * Retorna o count de acordo com os filtros
     *
     * @param search parametros
     * @return Número de elementos que satisfazem estes filtros
     */
    long countFilter(ISearch<E> search);


    /**
     * Pesquisa 1 entidade por ID iniciando as coleções
     *
     * @param id ID da entidade
     * @return E entidade
     */
    E searchUniqueFilterIdAndInitializeCollections(Long id);

    /**
     * Pesquisa registro baseado em um unico filtro iniciando as coleções
     *
     * @param field Campo que será filtrado
     * @param value Valor da Pesquisa
     * @return E entidade
     */
    E searchUniqueFilterAndInitializeCollections(String field, Object value);

    /**
     * Finds one entity by its id.
     */
    public E find(Long id);
}
