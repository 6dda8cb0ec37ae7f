/*
 * JUnit test of ClienteFacade's query methods, run as user 7. It inserts three Petrolina clients
 * with 5, 10 and 9 points, then checks each search, count, exists and ordering call against them.
 * Finally it checks Cliente's natural ordering on a list that mixes saved and unsaved entities.
 */
package com.pelredex.crud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.crud.Cadastros.ClienteFacade;
import com.pelredex.crud.pesquisa.ParamFieldValueBuilder;
import com.pelredex.servidor.ServidorCdi;
import com.pelredex.type.OrderType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.Hibernate;
import org.junit.jupiter.api.Test;

/**
 * The query calls of a facade.
 */
class BaseFacadeTest {

	@Test
	void queriesByIdAttributeFiltersInCountExistsAndOrder() {
		ServidorCdi.login(7);
		final ClienteFacade facade = ServidorCdi.bean(ClienteFacade.class);
		// The count is taken first, so the later check holds whatever rows already exist.
		final long antes = facade.count();
		final Cliente primeiro = facade.insert(new Cliente("Q1", "Quenia", "Petrolina", 5).item("q1"));
		facade.insert(new Cliente("Q2", "Quirino", "Petrolina", 10));
		facade.insert(new Cliente("Q3", "Quelma", "Petrolina", 9));

		assertEquals("Quenia", facade.find(primeiro.getId()).getNome());
		// Passing true loads the itens collection along with the entity, as
		// Hibernate.isInitialized confirms.
		final Cliente comItens = facade.searchUniqueFilterId(primeiro.getId(), true);
		assertTrue(Hibernate.isInitialized(comItens.getItens()));
		assertEquals("q1", comItens.getItens().get(0).getDescricao());
		assertEquals("Quirino", facade.searchUniqueFilter("codigo", "Q2").getNome());
		assertEquals(3, facade.searchAllFilter("cidade", "Petrolina").size());

		// pontos >= 9 keeps Q2 (10) and Q3 (9) and drops Q1 (5).
		assertEquals(List.of("Q2", "Q3"), codigos(facade.searchAllFilter(ParamFieldValueBuilder.newInstance()
				.addFieldValueEqual("cidade", "Petrolina").addFieldValueLargerEqual("pontos", 9L).build())));
		// A list value given to addFieldValueEqual matches any of its elements.
		assertEquals(List.of("Q1", "Q3"), codigos(facade.searchAllFilter(ParamFieldValueBuilder.newInstance()
				.addFieldValueEqual("codigo", List.of("Q1", "Q3")).build())));

		assertEquals(antes + 3, facade.count());
		assertTrue(facade.existsFilter("codigo", "Q3"));
		assertFalse(facade.existsFilter("codigo", "Q9"));
		// Ascending by pontos: Q1 (5), Q3 (9), Q2 (10).
		assertEquals(List.of("Q1", "Q3", "Q2"), codigos(facade.searchAllFilterOrderBy("cidade", "Petrolina", "pontos")));
		final List<String> desc = codigos(facade.searchAllOrderBy("pontos", OrderType.DESC));
		// Only relative positions are checked, since other clients may sit between them in the
		// full table.
		assertTrue(desc.indexOf("Q2") < desc.indexOf("Q3") && desc.indexOf("Q3") < desc.indexOf("Q1"), desc.toString());

		// an entity not yet saved sorts after the saved ones
		final List<Cliente> misturados = new ArrayList<>(List.of(facade.searchUniqueFilter("codigo", "Q2"),
				new Cliente("Q4", "Quiteria", "Petrolina", 1), comItens));
		Collections.sort(misturados);
		// Q1 and Q2 were saved in that order and come first, while Q4 has not been saved and comes
		// last.
		assertEquals(List.of("Q1", "Q2", "Q4"), codigos(misturados));
	}

	private static List<String> codigos(final Collection<Cliente> clientes) {
		return clientes.stream().map(Cliente::getCodigo).collect(Collectors.toList());
	}
}
