/*
 * Search specialised to Pedido, adding nothing of its own.
 */
package com.pelredex.exemplo;

import com.pelredex.crud.pesquisa.Search;

public class PedidoSearch extends Search<Pedido> {
}
