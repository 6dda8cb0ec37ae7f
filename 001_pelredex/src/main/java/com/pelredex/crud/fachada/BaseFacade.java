/*
 * Provides a generic read-side facade for one entity type by forwarding each query, count and
 * existence check to an injected manager of the matching type. Subclasses fix E and M, and
 * classEntity derives the entity class at runtime for the column list and the code lookup. The one
 * method with its own logic, searchCodeLookup, temporarily rewrites the caller's search object and
 * restores it on the way out. While it runs, that search object is state shared between the caller
 * and this facade.
 */
package com.pelredex.crud.fachada;

import com.pelredex.crud.action.ColumnsList;
import com.pelredex.crud.action.LazyDataModelPaginator;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.manager.IBaseManager;
import com.pelredex.crud.pesquisa.IPaginator;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.crud.pesquisa.ParamFieldValue;
import com.pelredex.type.OrderType;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.util.Collection;

import javax.inject.Inject;
import javax.persistence.NoResultException;
import javax.persistence.criteria.Predicate;

public abstract class BaseFacade<E extends IBaseEntity, M extends IBaseManager<E>>
        implements IBaseFacade<E>, Serializable {

    /**
     * Filled by CDI injection, and every query below goes through it, so a facade built with new
     * would leave it null.
     */
    @Inject
    private M manager;

    protected M getManager() {
        return this.manager;
    }

    @Override
    public E find(Long id) {
        return this.manager.find(id);
    }

    @Override
    public E searchUniqueFilterId(Long id) {
        // Fixes initialize to false and forwards the same id.
        return searchUniqueFilterId(id, false);
    }

    @Override
    public E searchUniqueFilterId(Long id, boolean initialize) {
        return this.manager.searchUniqueFilterId(id, initialize);
    }

    @Override
    public E searchUniqueFilter(Collection<ParamFieldValue> paramFieldValues) {
        return this.manager.searchUniqueFilter(paramFieldValues);
    }

    @Override
    public IPaginator<E> searchAllFilterWithPaginator(ISearch<E> search) {
        return this.getManager().searchAllFilterWithPaginator(search);
    }

    @Override
    public Collection<E> searchAllFilter(ISearch<E> pesquisa) {
        return this.manager.searchAllFilter(pesquisa);
    }

    @Override
    @Deprecated
    public ColumnsList getColumns() {
        // Resolves the class through classEntity and delegates to the one-argument form.
        return getColumns(classEntity());
    }

    @Override
    @Deprecated
    public ColumnsList getColumns(Class<E> classe) {
        return ColumnsList.create(classe);
    }

    @Override
    public E searchCodeLookup(final ISearch<E> search, final Object conteudoCodigo) {
        // Blank input is rejected before the search is touched. After every underscore, hyphen and
        // slash is removed, a value such as "__/__/____" becomes empty and yields null, while
        // "12-3" becomes "123" and goes on to the lookup. Each replaceAll pattern is a single
        // character with no special regex meaning.
        if (conteudoCodigo == null
                || conteudoCodigo.toString()
                .replaceAll("_", "")
                .replaceAll("-", "")
                .replaceAll("/", "")
                .isEmpty()) {
            return null;
        }
        try {
            // Saves the caller's current filters under the entity class before clearing them, so
            // the lookup runs on the code alone; the finally block restores them.
            search.saveLastSearch(classEntity());
            search.clearFilter();
            search.adicionaConteudoCodigoLookup(conteudoCodigo);
            // Takes the first match of the filtered list. With no match, NoResultException is
            // thrown and caught below, so callers get null both for no match and for any other
            // failure.
            return manager.searchAllFilter(search).stream().findFirst().orElseThrow(NoResultException::new);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path: success, the null return and any exception. It clears the
            // lookup code first and then restores the filters saved above.
            search.limpaConteudoCodigoLookup();
            search.restoreLastSearch(classEntity());
        }
    }

    @Override
    public Collection<E> searchAllFilter(String campo, Object valor) {
        return this.manager.searchAllFilter(campo, valor);
    }

    @Override
    public Collection<E> searchAllFilterOrderBy(String campo, Object valor, String orderBy) {
        return this.manager.searchAllFilterOrderBy(campo, valor, orderBy);
    }

    @Override
    public Class<E> classEntity() {
        // Asks ReflectionUtils for generic argument 0 of the runtime class, which is the position
        // E holds in this class's declaration.
        return ReflectionUtils.getGenericClass(getClass(), 0);
    }

    @Override
    public E searchUniqueFilter(String attribute, Object value) {
        return manager.searchUniqueFilter(attribute, value);
    }

    @Override
    public E searchUniqueFilter(Predicate predicate) {
        return manager.searchUniqueFilter(predicate);
    }

    @Override
    public boolean existsFilter(String atributo, Object conteudo) {
        return this.manager.existsFilter(atributo, conteudo);
    }

    @Override
    public boolean existsFilter(Collection<ParamFieldValue> paramFieldValues) {
        return this.getManager().existsFilter(paramFieldValues);
    }

    @Override
    public boolean existsUniqueFilter(String atributo, Object conteudo) {
        return this.manager.existsUniqueFilter(atributo, conteudo);
    }

    @Override
    public Collection<E> searchAll() {
        return this.manager.searchAll();
    }

    @Override
    public Collection<E> searchAllOrderBy(String orderBy) {
        return this.manager.searchAllOrderBy(orderBy);
    }

    @Override
    public Collection<E> searchAllOrderBy(String orderBy, OrderType orderType) {
        return this.manager.searchAllOrderBy(orderBy, orderType);
    }

    @Override
    public Collection<E> searchAllFilter(Collection<ParamFieldValue> paramFieldValues) {
        return this.manager.searchAllFilter(paramFieldValues);
    }

    @Override
    public LazyDataModelPaginator<E, ISearch<E>> createDataModel(ISearch<E> pesquisa) {
        // Passes this facade itself, together with the search, to the paginator.
        return new LazyDataModelPaginator<>(this, pesquisa);
    }

    @Override
    public long count() {
        return this.manager.count();
    }

    @Override
    public long count(ISearch<E> search) {
        // Counts through countFilter using the search, unlike count(), which calls the manager's
        // count with no filter.
        return this.manager.countFilter(search);
    }

    @Override
    public E searchUniqueFilterIdAndInitializeCollections(Long id) {
        return getManager().searchUniqueFilterIdAndInitializeCollections(id);
    }

    @Override
    public E searchUniqueFilterAndInitializeCollections(String attribute, Object value) {
        return getManager().searchUniqueFilterAndInitializeCollections(attribute, value);
    }

}
