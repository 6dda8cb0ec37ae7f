package com.pelredex.crud.entity;

import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamanaged class da presente classe.<br>
 * Usada para tornar o JPA Criteria e queries nativas mais fluentes.
 */
@StaticMetamodel(BaseEntity.class)
public abstract class BaseEntity_ {

}
