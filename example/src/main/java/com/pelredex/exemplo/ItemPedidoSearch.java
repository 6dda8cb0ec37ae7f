/*
 * Fixes Search's type argument to ItemPedido and adds no members of its own.
 */
package com.pelredex.exemplo;

import com.pelredex.crud.pesquisa.Search;

public class ItemPedidoSearch extends Search<ItemPedido> {
}
