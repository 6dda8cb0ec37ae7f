package com.pelredex.crud.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamanaged class da presente classe.<br>
 * Usada para tornar o JPA Criteria e queries nativas mais fluentes.
 */
@StaticMetamodel(CrudPessimisticEntity.class)
public abstract class CrudPessimisticEntity_ {

	/**
	 * These names must match the CrudPessimisticEntity field names. The provider assigns them at
	 * bootstrap.
	 */
	public volatile static SingularAttribute<CrudPessimisticEntity, Integer> versionRegister;

	public volatile static SingularAttribute<CrudPessimisticEntity, Date> dateHourLogicExclusion;
}
