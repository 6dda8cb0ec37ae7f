package com.pelredex.crud.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamanaged class da presente classe.<br>
 * Usada para tornar o JPA Criteria e queries nativas mais fluentes.
 */
@StaticMetamodel(CrudEntity.class)
public abstract class CrudEntity_ {

	/**
	 * These names must match the CrudEntity field names. The provider fills them at bootstrap.
	 */
	public volatile static SingularAttribute<CrudEntity, Integer> versaoRegistro;

	public volatile static SingularAttribute<CrudEntity, Date> dataHoraExclusao;
}
