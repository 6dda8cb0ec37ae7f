/*
 * Adds a tenant column to BaseEntity and attaches the Hibernate "tenant" filter. Once a session
 * enables that filter with a tenantId value, queries on subclasses only return rows whose
 * id_multitenant matches it. The "logicExclusion" filter is defined here too, but this class does
 * not apply it.
 */
package com.pelredex.crud.entity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.FilterDefs;
import org.hibernate.annotations.ParamDef;

/**
 * Entidade base multi tenant
 */
@MappedSuperclass

@FilterDefs(value = {
		@FilterDef(name = "tenant", defaultCondition = "id_multitenant = :tenantId", parameters = @ParamDef(name = "tenantId", type = "long")),

		@FilterDef(name = "logicExclusion", defaultCondition = "dh_exclusao IS NULL") })

@Filter(name = "tenant")
/* Filter usado obrigatoriamente para que não pegue a entidade "errada" */
public abstract class BaseMultiTenantEntity extends BaseEntity implements IBaseMultiTenantEntity {

	// Marked insertable=false and updatable=false, so Hibernate never writes this column and the
	// value only arrives when a row is loaded; 0 is the primitive default.
	@Column(name = "id_multitenant", insertable = false, updatable = false)
	private long multiTenantId;

	@Override
	public long getMultiTenantId() {
		return multiTenantId;
	}

	// Only changes the in-memory value, because the column mapping keeps it out of every INSERT
	// and UPDATE.
	@Override
	public void setMultiTenantId(final long multiTenantId) {
		this.multiTenantId = multiTenantId;
	}
}
