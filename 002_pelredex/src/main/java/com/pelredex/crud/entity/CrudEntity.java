/*
 * Builds on BaseEntity with a version column for optimistic locking and a logical-deletion
 * timestamp. Hibernate Envers audits both fields.
 */
package com.pelredex.crud.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

/**
 *
 * Entidade JPA CRUD base da arquitetura.<br>
 * Possui implementações de auditoria e versão de registro para evitar conflitos
 * de páginas.
 *
 */
@MappedSuperclass
@Audited
public abstract class CrudEntity extends BaseEntity implements ICrudEntity {

	@Version
	@Column(name = "sq_versaoregistro", nullable = false)
	@NotNull(message = "label.obrigatorio")
	private Integer versionRegister = 0;

	/**
	 * Null means the row is not logically deleted; the "logicExclusion" filter condition
	 * dh_exclusao IS NULL tests exactly this column.
	 */
	@Column(name = "dh_exclusao")
	private Date dateHourLogicExclusion;

	@Override
	public Integer getVersionRegister() {
		return versionRegister;
	}

	@Override
	public void setVersionRegister(final Integer versaoRegistro) {
		this.versionRegister = versaoRegistro;
	}

	@Override
	public Date getDateHourLogicExclusion() {
		return dateHourLogicExclusion;
	}

	@Override
	public void setDateHourLogicExclusion(final Date dateHourLogicExclusion) {
		this.dateHourLogicExclusion = dateHourLogicExclusion;
	}
}
