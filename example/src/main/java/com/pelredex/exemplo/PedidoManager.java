package com.pelredex.exemplo;

import com.pelredex.crud.manager.CrudManager;

public class PedidoManager extends CrudManager<Pedido> {
}
