/*
 * Specializes DataDetail to ItemPedido, the detail shown by PedidoDadosAction.
 */
package com.pelredex.exemplo;

import com.pelredex.crud.action.DataDetail;

/**
 * O detalhe dos itens na tela de dados do pedido.
 */
public class ItemPedidoDetalhe extends DataDetail<ItemPedido> {

	private static final long serialVersionUID = 1L;
}
