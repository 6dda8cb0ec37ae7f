/*
 * Declares the read side of a facade over one entity type. It exposes the entity class, builds a
 * lazily paginated data model from a search, looks up a single entity by lookup code or by id, and
 * gives access to the current tenant and user information.
 */
package com.pelredex.crud.facade;

import com.pelredex.crud.ISearchData;
import com.pelredex.crud.action.LazyDataModelPaginator;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.manager.IDynamic;
import com.pelredex.crud.search.ISearch;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.UserInformation;

import java.io.Serializable;

public interface IBaseFacade<E extends IBaseEntity> extends ISearchData<E>, IDynamic, Serializable {

	Class<E> classEntity();

	LazyDataModelPaginator<E> createDataModel(ISearch<E> search);

	E searchCodeLookup(Object codeLookup);

	E searchUniqueFilterId(Long id);

	@Deprecated
	E searchUniqueFilterId(Long id, boolean details);

	MultiTenant getMultiTenant();

	UserInformation getUserInformation();

}
