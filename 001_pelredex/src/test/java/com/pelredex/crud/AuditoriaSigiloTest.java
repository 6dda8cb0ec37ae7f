/*
 * JUnit test of auditing, read back through a separate EntityManager from ServidorCdi.leitura. The
 * first test inserts and changes a Cliente as user 41, then checks the Envers revisions and their
 * AuditoriaEntity rows. The second runs insert, find, change and delete on a Prontuario as user 42
 * and reads back the sigilo rows written for it.
 */
package com.pelredex.crud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.crud.Cadastros.ClienteFacade;
import com.pelredex.crud.Cadastros.ProntuarioFacade;
import com.pelredex.crud.entity.AuditoriaEntity;
import com.pelredex.servidor.ServidorCdi;
import com.pelredex.type.ActionCrudType;

import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.envers.AuditReaderFactory;
import org.junit.jupiter.api.Test;

/**
 * Audit revisions and the confidential access log carry the logged user.
 */
class AuditoriaSigiloTest {

	@Test
	void revisionsCarryTheUser() {
		ServidorCdi.login(41);
		final ClienteFacade facade = ServidorCdi.bean(ClienteFacade.class);
		// Insert and change give two revisions, and the first still holds the original name.
		final Cliente cliente = facade.insert(new Cliente("A1", "Auditado", "Goiana", 1));
		cliente.setNome("Auditado Duas Vezes");
		facade.change(cliente);

		final EntityManager leitura = ServidorCdi.leitura();
		final List<Number> revisoes = AuditReaderFactory.get(leitura).getRevisions(Cliente.class, cliente.getId());
		assertEquals(2, revisoes.size());
		for (final Number revisao : revisoes) {
			// Each revision number is also the id of an AuditoriaEntity row, whose user id must be
			// the logged user.
			assertEquals(41L, leitura.find(AuditoriaEntity.class, revisao.longValue()).getUsuarioId());
		}
		assertEquals("Auditado", AuditReaderFactory.get(leitura).find(Cliente.class, cliente.getId(), revisoes.get(0)).getNome());
		leitura.close();
	}

	@Test
	void everyAccessToAConfidentialEntityIsLogged() {
		ServidorCdi.login(42);
		final ProntuarioFacade facade = ServidorCdi.bean(ProntuarioFacade.class);
		final Prontuario novo = new Prontuario();
		novo.setAnotacao("sigiloso");
		final Prontuario prontuario = facade.insert(novo);
		facade.find(prontuario.getId());
		prontuario.setAnotacao("mais sigiloso");
		// change returns the updated entity, which is passed straight to delete.
		facade.delete(facade.change(prontuario));

		final EntityManager leitura = ServidorCdi.leitura();
		final List<ActionCrudType> acoes = leitura.createQuery(
				"select s.acao from sigilo s where s.entidadeId = :id and s.usuarioId = 42 and s.entidade = 'Prontuario' order by s.id",
				ActionCrudType.class).setParameter("id", prontuario.getId()).getResultList();
		leitura.close();
		// Rows come back in id order: INSERT must be first and DELETE last, while CONSULT and
		// CHANGE are only checked to be present.
		assertEquals(ActionCrudType.INSERT, acoes.get(0));
		assertTrue(acoes.containsAll(List.of(ActionCrudType.CONSULT, ActionCrudType.CHANGE, ActionCrudType.DELETE)), acoes.toString());
		assertEquals(ActionCrudType.DELETE, acoes.get(acoes.size() - 1));
	}
}
