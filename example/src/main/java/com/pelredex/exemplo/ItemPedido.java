/*
 * A JPA entity for one line of an order, mapped to tb_itempedido. It holds a required product
 * name, a quantity and the many-to-one link to its Pedido, and it is edited through
 * ItemPedidoDetalhe.
 */
package com.pelredex.exemplo;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchValidRequired;
import com.pelredex.crud.entity.CrudEntity;
import com.pelredex.type.FieldType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Um item do pedido, editado no detalhe da tela de dados.
 */
@Entity
@Table(name = "tb_itempedido")
@SequenceGenerator(name = "ItemPedidoSeq", sequenceName = "sq_iditempedido", allocationSize = 1)
public class ItemPedido extends CrudEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ItemPedidoSeq")
	@Column(name = "id_itempedido")
	private Long id;

	/**
	 * The required check uses "label.produto" as its message label.
	 */
	@ArchValidRequired("label.produto")
	@ArchColumnDataTable(title = "label.produto")
	@Column(name = "ds_produto")
	private String produto;

	@ArchColumnDataTable(title = "label.quantidade", type = FieldType.QUANTIDADE)
	@Column(name = "qt_produto")
	private Long quantidade;

	/**
	 * This field owns the relation: Pedido.itens is mappedBy "pedido", so renaming this field
	 * breaks that mapping. id_pedido is written only from this reference, so each item must have
	 * setPedido called.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pedido")
	private Pedido pedido;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	public String getProduto() {
		return produto;
	}

	public void setProduto(final String produto) {
		this.produto = produto;
	}

	public Long getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final Long quantidade) {
		this.quantidade = quantidade;
	}

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(final Pedido pedido) {
		this.pedido = pedido;
	}
}
