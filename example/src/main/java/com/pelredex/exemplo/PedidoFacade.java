/*
 * Fixes CrudFacade's type arguments to Pedido and PedidoManager and adds no members of its own.
 */
package com.pelredex.exemplo;

import com.pelredex.crud.fachada.CrudFacade;

public class PedidoFacade extends CrudFacade<Pedido, PedidoManager> {
}
