/*
 * Child row of Cliente, audited and logically deleted like its parent, and saved in the tests only
 * through the parent's cascade. Its description must be unique both among the items of the same
 * save and against stored items. A null description never counts as a repeat, as CrudFacadeTest
 * shows.
 */
package com.pelredex.crud;

import com.pelredex.annotation.ArchValidExclusive;
import com.pelredex.crud.entity.CrudEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * A child of {@link Cliente}, unique by description.
 */
@Entity
@Table(name = "tb_itemcliente")
@Audited
@Filter(name = "logicExclusion")
@SequenceGenerator(name = "ItemClienteSeq", sequenceName = "sq_iditemcliente", allocationSize = 1)
public class ItemCliente extends CrudEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ItemClienteSeq")
	@Column(name = "id_itemcliente")
	private Long id;

	@ArchValidExclusive
	@Column(name = "ds_itemcliente")
	private String descricao;

	/**
	 * The owning side of the link: its id_cliente column ties the item to its client, which is why
	 * Cliente.item sets this field.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cliente")
	private Cliente cliente;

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

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(final Cliente cliente) {
		this.cliente = cliente;
	}
}
