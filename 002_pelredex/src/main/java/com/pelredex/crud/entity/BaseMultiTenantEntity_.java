package com.pelredex.crud.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamanaged class da presente classe.<br>
 * Usada para tornar o JPA Criteria e queries nativas mais fluentes.
 */
@StaticMetamodel(BaseMultiTenantEntity.class)
public abstract class BaseMultiTenantEntity_ {

	/**
	 * The JPA provider assigns this at bootstrap. It stays null until then.
	 */
	public volatile static SingularAttribute<BaseMultiTenantEntity, Long> multiTenantId;
}
