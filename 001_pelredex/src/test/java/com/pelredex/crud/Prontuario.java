/*
 * Holds a free-text note per record, with an id from its own sequence. It is marked
 * ArchConfidential and reached through ProntuarioFacade and ProntuarioManager. Unlike Cliente, it
 * has no logical-deletion filter and is not audited.
 */
package com.pelredex.crud;

import com.pelredex.annotation.ArchConfidential;
import com.pelredex.crud.entity.CrudEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A confidential entity: every access is logged.
 */
@Entity
@Table(name = "tb_prontuario")
@ArchConfidential
@SequenceGenerator(name = "ProntuarioSeq", sequenceName = "sq_idprontuario", allocationSize = 1)
public class Prontuario extends CrudEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ProntuarioSeq")
	@Column(name = "id_prontuario")
	private Long id;

	@Column(name = "ds_prontuario")
	private String anotacao;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	public String getAnotacao() {
		return anotacao;
	}

	public void setAnotacao(final String anotacao) {
		this.anotacao = anotacao;
	}
}
