/*
 * Adds to the base facade the creation and cloning of entities, plus three hooks for each of
 * insert, change and delete: a before method, a valid method and an after method.
 */
package com.pelredex.crud.facade;

import com.pelredex.crud.ICrudData;
import com.pelredex.crud.entity.ICrudEntity;

public interface ICrudFacade<E extends ICrudEntity> extends IBaseFacade<E>, ICrudData<E> {

	E createEntity();

	E cloneEntity(E entityClonar);

	E cloneEntity(E entityClonar, boolean ignoreClone);

	void beforeInsert(E entity);

	void beforeChange(E entity);

	void beforeDelete(E entity);

	void validInsert(E entity);

	void validChange(E entity);

	void validDelete(E entity);

	void afterInsert(E entity);

	void afterChange(E entity);

	void afterDelete(E entity);

}
