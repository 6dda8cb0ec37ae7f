/*
 * Gathers the per-entity managers, facades and search that the tests fetch through ServidorCdi.
 * Each one only binds a generic framework base to Cliente, Documento or Prontuario. A facade is
 * declared together with its manager type, so its calls reach that manager. The file also holds
 * one CDI observer for Cliente, whose methods run when the framework fires the qualified Cliente
 * events during insert, change, delete and CRUD load. The observer keeps its record in a static
 * list, so any test that reads it must clear it first.
 */
package com.pelredex.crud;

import com.pelredex.annotation.ArchEventFacadeAfterDelete;
import com.pelredex.annotation.ArchEventFacadeBeforeInsert;
import com.pelredex.annotation.ArchEventManagerAfterChange;
import com.pelredex.annotation.ArchEventManagerAfterInsert;
import com.pelredex.annotation.ArchEventValidInsert;
import com.pelredex.annotation.ArchLoadCrud;
import com.pelredex.crud.fachada.CrudFacade;
import com.pelredex.crud.manager.CrudManager;
import com.pelredex.crud.pesquisa.Search;
import com.pelredex.exception.InsertException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.enterprise.event.Observes;

import org.hibernate.Hibernate;

/**
 * The managers, facades, search and observers an application writes for the test entities.
 */
public final class Cadastros {

	/**
	 * Only the nested classes are meant to be used; nothing creates a Cadastros.
	 */
	private Cadastros() {
	}

	public static class ClienteManager extends CrudManager<Cliente> {
	}

	public static class ClienteFacade extends CrudFacade<Cliente, ClienteManager> {
	}

	public static class ClienteSearch extends Search<Cliente> {
	}

	public static class DocumentoManager extends CrudManager<Documento> {
	}

	public static class DocumentoFacade extends CrudFacade<Documento, DocumentoManager> {
	}

	public static class ProntuarioManager extends CrudManager<Prontuario> {
	}

	public static class ProntuarioFacade extends CrudFacade<Prontuario, ProntuarioManager> {
	}

	/**
	 * Records the events it hears; refuses clients named "Recusado"; loads the items of a client
	 * opened for the CRUD.
	 */
	public static class ObservadorCliente {

		/**
		 * Static, so it outlives each observer instance and collects the events in firing order
		 * across the whole run. CrudFacadeTest compares it to an exact list, so a new observer
		 * that writes here changes those expectations.
		 */
		public static final List<String> EVENTOS = new CopyOnWriteArrayList<>();

		void antesIncluir(@Observes @ArchEventFacadeBeforeInsert final Cliente cliente) {
			EVENTOS.add("facade antes incluir " + cliente.getNome());
		}

		/**
		 * Throwing here stops the insert of that client. In a batch insert the facade reports this
		 * client as the rejected item, with this message, and still saves the others.
		 */
		void valida(@Observes @ArchEventValidInsert final Cliente cliente) {
			if ("Recusado".equals(cliente.getNome())) {
				throw new InsertException("cliente recusado");
			}
		}

		/**
		 * Runs after the manager insert, when the id is already set, so the text carries the
		 * generated id.
		 */
		void incluido(@Observes @ArchEventManagerAfterInsert final Cliente cliente) {
			EVENTOS.add("manager incluido " + cliente.getId());
		}

		void alterado(@Observes @ArchEventManagerAfterChange final Cliente cliente) {
			EVENTOS.add("manager alterado " + cliente.getNome());
		}

		void excluido(@Observes @ArchEventFacadeAfterDelete final Cliente cliente) {
			EVENTOS.add("facade excluido " + cliente.getId());
		}

		/**
		 * Fetches the lazy item collection while the entity's session is still open, so the items
		 * can be read after the load returns.
		 */
		void carrega(@Observes @ArchLoadCrud final Cliente cliente) {
			Hibernate.initialize(cliente.getItens());
		}
	}
}
