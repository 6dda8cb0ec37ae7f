package com.pelredex.crud.entity;

import com.pelredex.annotation.ArchValidRequired;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

/**
 * Entidade base CRUD com versão de registro.<br>
 * Deve-se utilizar este tipo de entidade quando usuários editarem a mesma
 * entidade em telas diferentes.
 * 
 *
 */
@MappedSuperclass
@Audited
public abstract class CrudPessimisticEntity extends BaseEntity implements ICrudEntity {

	@Column(name = "sq_versaoregistro", nullable = false)
	@ArchValidRequired
	@NotNull(message = "label.obrigatorio")
	private Integer versionRegister = 0;

	/**
	 * The logicExclusion filter tests this column with IS NULL. A non-null date hides the row.
	 */
	@Column(name = "dh_exclusao")
	private Date dateHourLogicExclusion;

	@Override
	public Integer getVersaoRegistro() {
		return versionRegister;
	}

	@Override
	public void setVersaoRegistro(final Integer versaoRegistro) {
		this.versionRegister = versaoRegistro;
	}

	@Override
	public Date getDataHoraExclusao() {
		return dateHourLogicExclusion;
	}

	@Override
	public void setDataHoraExclusao(final Date dateHourLogicExclusion) {
		this.dateHourLogicExclusion = dateHourLogicExclusion;
	}
}
