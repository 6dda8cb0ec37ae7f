/*
 * The master order entity mapped to tb_pedido, listed by PedidoListaAction and edited by
 * PedidoDadosAction. It is ordered and looked up by numero, points to one Cliente and owns its
 * ItemPedido rows. The items cascade with the order and are deleted when they leave the list, and
 * the order's status string starts as "ABERTO" and is switched to "APROVADO" by both actions.
 */
package com.pelredex.exemplo;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchLookup;
import com.pelredex.annotation.ArchNoCloneId;
import com.pelredex.annotation.ArchOrderBy;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchValidExclusive;
import com.pelredex.annotation.ArchValidPhone;
import com.pelredex.annotation.ArchValidRequired;
import com.pelredex.crud.entity.CrudEntity;
import com.pelredex.type.FieldType;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * O pedido: a entidade mestre das telas de lista e de dados.
 */
@Entity
@Table(name = "tb_pedido")
@ArchLookup(codeAttribute = "numero", descriptionAttribute = "descricao")
@ArchOrderBy(attributes = "numero")
@SequenceGenerator(name = "PedidoSeq", sequenceName = "sq_idpedido", allocationSize = 1)
public class Pedido extends CrudEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * With allocationSize 1, every insert reads one value from sq_idpedido.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PedidoSeq")
	@Column(name = "id_pedido")
	private Long id;

	/**
	 * numero must be present and exclusive. It is the first sortable column, the class-level order
	 * key and the lookup code.
	 */
	@ArchValidRequired("label.numero")
	@ArchValidExclusive
	@ArchSearchField(label = "label.numero", type = FieldType.CODIGO)
	@ArchColumnDataTable(title = "label.numero", type = FieldType.CODIGO, order = true, position = 1)
	@Column(name = "nr_pedido")
	private String numero;

	@ArchSearchField(label = "label.descricao", type = FieldType.DESCRICAO)
	@ArchColumnDataTable(title = "label.descricao", order = true, position = 2)
	@Column(name = "ds_pedido")
	private String descricao;

	/**
	 * New orders start as "ABERTO". Both approve actions overwrite the value with "APROVADO", and
	 * it shows as the third column.
	 */
	@ArchColumnDataTable(title = "label.situacao", position = 3)
	@Column(name = "st_pedido")
	private String situacao = "ABERTO";

	/**
	 * The phone is validated; the components page's sample value is the 11-digit string
	 * "11987654321".
	 */
	@ArchValidPhone
	@Column(name = "nr_telefone")
	private String telefone;

	@Column(name = "hr_entrega")
	private LocalTime horaEntrega;

	/**
	 * id_cliente is filled from the client chosen by lookup or by the selection dialog in
	 * PedidoDadosAction.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cliente")
	private Cliente cliente;

	/**
	 * This is the inverse side, mapped by ItemPedido.pedido. CascadeType.ALL persists and removes
	 * the items with the order, and orphanRemoval deletes an item's row once it is taken out of
	 * this list.
	 */
	@ArchNoCloneId
	@OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<ItemPedido> itens = new ArrayList<>();

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(final String numero) {
		this.numero = numero;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(final String situacao) {
		this.situacao = situacao;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(final String telefone) {
		this.telefone = telefone;
	}

	public LocalTime getHoraEntrega() {
		return horaEntrega;
	}

	public void setHoraEntrega(final LocalTime horaEntrega) {
		this.horaEntrega = horaEntrega;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(final Cliente cliente) {
		this.cliente = cliente;
	}

	public List<ItemPedido> getItens() {
		return itens;
	}

	public void setItens(final List<ItemPedido> itens) {
		this.itens = itens;
	}
}
