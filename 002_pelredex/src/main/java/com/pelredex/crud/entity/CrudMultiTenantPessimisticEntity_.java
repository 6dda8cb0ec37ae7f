package com.pelredex.crud.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamanaged class da presente classe.<br>
 * Usada para tornar o JPA Criteria e queries nativas mais fluentes.
 */
@StaticMetamodel(CrudMultiTenantPessimisticEntity.class)
public abstract class CrudMultiTenantPessimisticEntity_ {

	/**
	 * Typed as Long for Criteria queries over the primitive long field. Filled at bootstrap.
	 */
	public volatile static SingularAttribute<CrudMultiTenantPessimisticEntity, Long> multiTenantId;
}
