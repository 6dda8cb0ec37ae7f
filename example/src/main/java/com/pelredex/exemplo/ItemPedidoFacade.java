/*
 * Fixes CrudFacade's type arguments to ItemPedido and ItemPedidoManager and adds no members of its
 * own.
 */
package com.pelredex.exemplo;

import com.pelredex.crud.fachada.CrudFacade;

public class ItemPedidoFacade extends CrudFacade<ItemPedido, ItemPedidoManager> {
}
