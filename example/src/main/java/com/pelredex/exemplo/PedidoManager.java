/*
 * Observes the CDI event qualified with ArchLoadCrud for a Pedido and forces Hibernate to load its
 * item collection before the screens read it.
 */
package com.pelredex.exemplo;

import com.pelredex.annotation.ArchLoadCrud;
import com.pelredex.crud.manager.CrudManager;

import javax.enterprise.event.Observes;

import org.hibernate.Hibernate;

public class PedidoManager extends CrudManager<Pedido> {

	/**
	 * Os itens do pedido aberto nas telas de dados.
	 */
	void carrega(@Observes @ArchLoadCrud final Pedido pedido) {
		Hibernate.initialize(pedido.getItens());
	}
}
