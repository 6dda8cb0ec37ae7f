/*
 * Drives ClienteFacade through the CDI test server against a database. It checks insert, change,
 * logical delete, validation and uniqueness, a batch insert that reports errors per item, and
 * cloning. Each test logs in as user 7, takes a fresh facade and empties the observer's event
 * list, so the event assertions see only that test's events. Reads that must bypass the facade go
 * through a separate EntityManager from ServidorCdi.leitura, which the test closes itself.
 */
package com.pelredex.crud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.crud.Cadastros.ClienteFacade;
import com.pelredex.crud.Cadastros.ObservadorCliente;
import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.exception.ConsultException;
import com.pelredex.exception.ExceptionUtils;
import com.pelredex.exception.ExclusiveException;
import com.pelredex.exception.ValidationException;
import com.pelredex.servidor.ServidorCdi;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * An application's facade saving, batch saving and cloning its entities.
 */
class CrudFacadeTest {

	private ClienteFacade facade;

	@BeforeEach
	void entra() {
		ServidorCdi.login(7);
		facade = ServidorCdi.bean(ClienteFacade.class);
		// The list is static; without clearing it would hold earlier tests' events, and the exact
		// comparison after the insert would fail.
		ObservadorCliente.EVENTOS.clear();
	}

	@Test
	void insertChangeAndLogicalDelete() {
		final Cliente novo = new Cliente("C1", "Ana", "Recife", 10).item("caneta").item("lápis");
		novo.setCpf("529.982.247-25");
		final Cliente cliente = facade.insert(novo);
		assertNotNull(cliente.getId());
		// An insert records only the facade's before-insert event and then the manager's
		// after-insert event. The second one carries the new id.
		assertEquals(List.of("facade antes incluir Ana", "manager incluido " + cliente.getId()), ObservadorCliente.EVENTOS);

		final EntityManager leitura = ServidorCdi.leitura();
		// The raw EntityManager shows the stored column itself, with the CPF punctuation removed.
		assertEquals("52998224725", leitura.find(Cliente.class, cliente.getId()).getCpf());
		// Both items were saved by the cascade from the single client insert.
		assertEquals(2L, leitura.createQuery("select count(i) from ItemCliente i where i.cliente.id = :id")
				.setParameter("id", cliente.getId()).getSingleResult());
		leitura.close();

		cliente.setNome("Ana Maria");
		final Cliente alterado = facade.change(cliente);
		assertEquals("Ana Maria", facade.find(cliente.getId()).getNome());
		// After a single change the record version reads 1.
		assertEquals(1, alterado.getVersaoRegistro());
		assertTrue(ObservadorCliente.EVENTOS.contains("manager alterado Ana Maria"));

		facade.delete(alterado);
		// The delete is logical. The facade's find now raises NoResultException, yet the raw
		// EntityManager still finds the row, with its deletion timestamp set.
		assertThrows(NoResultException.class, () -> facade.find(cliente.getId()));
		final EntityManager depois = ServidorCdi.leitura();
		assertNotNull(depois.find(Cliente.class, cliente.getId()).getDataHoraExclusao());
		depois.close();
		assertTrue(ObservadorCliente.EVENTOS.contains("facade excluido " + cliente.getId()));
	}

	@Test
	void validationAndUniquenessStopTheInsert() {
		facade.insert(new Cliente("U1", "Bia", "Olinda", 1).item("borracha"));

		final ValidationException obrigatorio = assertThrows(ValidationException.class,
				() -> facade.insert(new Cliente("U2", null, "Olinda", 1)));
		// ValidationException carries a list of individual failures; the first one here is the
		// required-name message.
		assertTrue(obrigatorio.getListaExcecao().get(0).getMessage().endsWith("é obrigatório"));
		final ValidationException cpf = assertThrows(ValidationException.class, () -> {
			final Cliente cliente = new Cliente("U3", "Caio", "Olinda", 1);
			cliente.setCpf("111.111.111-11");
			facade.insert(cliente);
		});
		assertEquals("CPF inválido", cpf.getListaExcecao().get(0).getMessage());

		// A repeated code alone gives the singular "já cadastrado". A repeated name plus city, the
		// pair in ArchValidExclusives, gives the plural "já cadastrados".
		assertTrue(assertThrows(ExclusiveException.class, () -> facade.insert(new Cliente("U1", "Davi", "Olinda", 1)))
				.getMessage().endsWith("já cadastrado"));
		assertTrue(assertThrows(ExclusiveException.class, () -> facade.insert(new Cliente("U4", "Bia", "Olinda", 1)))
				.getMessage().endsWith("já cadastrados"));
		// children are unique by description, in the same save and against the stored ones
		assertThrows(ExclusiveException.class, () -> facade.insert(new Cliente("U5", "Eva", "Olinda", 1).item("giz").item("giz")));
		// "borracha" is already stored as an item of U1, so a new client's item with that
		// description is refused.
		assertThrows(ExclusiveException.class, () -> facade.insert(new Cliente("U6", "Fabio", "Olinda", 1).item("borracha")));
		// a child with no description repeats none
		facade.insert(new Cliente("U7", "Gabi", "Olinda", 1).item(null).item("cola"));
		// Only U1 and U7 were saved in this city; every other insert in this test was refused.
		assertEquals(2, facade.searchAllFilter("cidade", "Olinda").size());

		// trataException wraps any exception into the requested type and keeps its message as the
		// first listed failure.
		final ConsultException consulta = ExceptionUtils.trataException(ConsultException.class, new IllegalStateException("falhou"));
		assertEquals("falhou", consulta.getListaExcecao().get(0).getMessage());
	}

	@Test
	void batchReportsTheRejectedItem() {
		final Cliente recusado = new Cliente("B2", "Recusado", "Natal", 1);
		// The batch insert does not stop at a failure. It returns one error per refused entity and
		// saves the rest.
		final List<ErroEntityForm<Cliente>> erros = List.copyOf(facade.insert(List.of(
				new Cliente("B1", "Gil", "Natal", 1), recusado, new Cliente("B3", "Hugo", "Natal", 1))));

		assertEquals(1, erros.size());
		// The error holds the very instance that was passed in, so a caller can match it to its
		// input.
		assertSame(recusado, erros.get(0).getEntidade());
		assertEquals("cliente recusado", erros.get(0).getExcecao().getMessage());
		// B1 and B3 were saved even though B2 failed between them.
		assertEquals(2, facade.searchAllFilter("cidade", "Natal").size());
	}

	@Test
	void cloneCopiesChildrenWithoutIds() {
		final Cliente original = facade.insert(new Cliente("K1", "Ivo", "Caruaru", 3).item("mesa").item("cadeira"));

		// The clone is not saved. It has no id and no code (ArchNoClone), but keeps the same name.
		// Its copied items have no id and point at the clone.
		final Cliente clone = facade.cloneEntity(original);

		assertNull(clone.getId());
		assertNull(clone.getCodigo());
		assertEquals("Ivo", clone.getNome());
		assertEquals(2, clone.getItens().size());
		for (final ItemCliente item : clone.getItens()) {
			assertNull(item.getId());
			assertSame(clone, item.getCliente());
		}
	}
}
