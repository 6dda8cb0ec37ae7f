/*
 * Fixes CrudManager's type argument to ItemPedido and adds no members of its own.
 */
package com.pelredex.exemplo;

import com.pelredex.crud.manager.CrudManager;

public class ItemPedidoManager extends CrudManager<ItemPedido> {
}
