/*
 * Stores a description per tenant. CrudMultiTenantEntity gives it a multiTenantId, which the
 * facade sets from the current MultiTenant value on insert. The "tenant" filter limits reads to
 * the current tenant's rows, as MultiTenantTest asserts.
 */
package com.pelredex.crud;

import com.pelredex.crud.entity.CrudMultiTenantEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;

/**
 * A multi-tenant entity.
 */
@Entity
@Table(name = "tb_documento")
@Filter(name = "tenant")
@SequenceGenerator(name = "DocumentoSeq", sequenceName = "sq_iddocumento", allocationSize = 1)
public class Documento extends CrudMultiTenantEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DocumentoSeq")
	@Column(name = "id_documento")
	private Long id;

	@Column(name = "ds_documento")
	private String descricao;

	public Documento() {
	}

	/**
	 * There is no setter for descricao, so the value is fixed once built. JPA uses the no-argument
	 * constructor instead.
	 */
	public Documento(final String descricao) {
		this.descricao = descricao;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}
}
