/*
 * Specializes FilterSelectAction for Cliente through ClienteFacade. PedidoDadosAction calls it for
 * code lookups and picks from its table.
 */
package com.pelredex.exemplo;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.FilterSelectAction;

/**
 * O diálogo de seleção do cliente do pedido.
 */
@ArchViewScoped
public class ClienteSelecaoAction extends FilterSelectAction<Cliente, ClienteFacade> {

	private static final long serialVersionUID = 1L;
}
