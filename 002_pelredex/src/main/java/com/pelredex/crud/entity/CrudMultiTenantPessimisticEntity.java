/*
 * Applies the same tenant column, "tenant" filter and MultiTenantListener as
 * CrudMultiTenantEntity, but on top of CrudPessimisticEntity. That parent's version field carries
 * no @Version, so JPA does not compare it on update. Any handling of concurrent edits is left to
 * code outside these mappings.
 */
package com.pelredex.crud.entity;

import com.pelredex.crud.listener.MultiTenantListener;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.FilterDefs;
import org.hibernate.annotations.ParamDef;
import org.hibernate.envers.Audited;

/**
 * Entidade base com multi tenant (multitenant) + auditoria + versão de
 * registro.
 */
@MappedSuperclass
@Audited

@Filter(name = "tenant")

@FilterDefs(value = {
		@FilterDef(name = "tenant", defaultCondition = "id_multitenant = :tenantId", parameters = @ParamDef(name = "tenantId", type = "long")),

		@FilterDef(name = "logicExclusion", defaultCondition = "dh_exclusao IS NULL") })

@EntityListeners(value = {

		MultiTenantListener.class })
public abstract class CrudMultiTenantPessimisticEntity extends CrudPessimisticEntity implements ICrudMultiTenantEntity {

	// Inserted with the row and never updated, so the value must be assigned before persisting; an
	// unset field writes 0.
	@Column(name = "id_multitenant", nullable = false, updatable = false)
	private long multiTenantId;

	@Override
	public long getMultiTenantId() {
		return multiTenantId;
	}

	@Override
	public void setMultiTenantId(final long multiTenantId) {
		this.multiTenantId = multiTenantId;
	}

}
