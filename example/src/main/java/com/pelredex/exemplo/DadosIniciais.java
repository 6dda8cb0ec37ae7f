/*
 * Seeds the database when the application context starts: three clients, five plain orders and one
 * order with two items. Everything is inserted through the injected facades, and nothing is seeded
 * unless the client table is empty.
 */
package com.pelredex.exemplo;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Initialized;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

/**
 * Os clientes que o diálogo de seleção oferece e alguns pedidos, gravados ao iniciar a aplicação.
 */
public class DadosIniciais {

	@Inject
	private ClienteFacade clienteFacade;

	@Inject
	private PedidoFacade pedidoFacade;

	private static Pedido pedido(final String numero, final String descricao) {
		final Pedido pedido = new Pedido();
		pedido.setNumero(numero);
		pedido.setDescricao(descricao);
		return pedido;
	}

	/**
	 * Setting the back-reference is required because ItemPedido.pedido owns the id_pedido column;
	 * without it the item row would have no order.
	 */
	private static ItemPedido item(final Pedido pedido, final String produto) {
		final ItemPedido item = new ItemPedido();
		item.setProduto(produto);
		item.setQuantidade(1L);
		item.setPedido(pedido);
		return item;
	}

	/**
	 * The count guard keeps a restart against a populated database from inserting duplicates,
	 * including duplicate order numbers.
	 */
	void inicia(@Observes @Initialized(ApplicationScoped.class) final Object contexto) {
		if (clienteFacade.count() == 0) {
			clienteFacade.insert(new Cliente("C01", "Ana Souza"));
			clienteFacade.insert(new Cliente("C02", "Bruno Lima"));
			clienteFacade.insert(new Cliente("C03", "Carla Dias"));
			for (int i = 1; i <= 5; i++) {
				// i from 1 to 5 gives numbers L-001 to L-005.
				pedidoFacade.insert(pedido("L-00" + i, "Lote " + i));
			}
			final Pedido comItens = pedido("D-001", "Móveis");
			comItens.getItens().add(item(comItens, "Mesa"));
			comItens.getItens().add(item(comItens, "Cadeira"));
			// Pedido.itens cascades ALL, so this one insert also persists both items.
			pedidoFacade.insert(comItens);
		}
	}
}
