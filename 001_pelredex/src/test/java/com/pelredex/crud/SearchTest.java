/*
 * Exercises ClienteSearch through the facade's paged search. It adds filters by id, switches on
 * the ArchWhereJpa condition by name, orders descending, and pages by start and size, with a total
 * counted separately from the page. It also pages a list in memory with LazyDataModelPaginator.
 * The lookup by code needs a FacesContext whose request has a session, because the search stores
 * its last filter there. The Faces subclass exists only to make a mock the current FacesContext.
 */
package com.pelredex.crud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.pelredex.crud.Cadastros.ClienteFacade;
import com.pelredex.crud.Cadastros.ClienteSearch;
import com.pelredex.crud.action.LazyDataModelPaginator;
import com.pelredex.crud.pesquisa.IPaginator;
import com.pelredex.servidor.ServidorCdi;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.OrderType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;
import org.primefaces.model.SortOrder;

/**
 * A screen's search, paged, and the code lookup.
 */
class SearchTest {

	/**
	 * Installs the request's FacesContext, as the JSF servlet does.
	 */
	abstract static class Faces extends FacesContext {
		/**
		 * setCurrentInstance is protected in FacesContext, so it is called from a subclass;
		 * passing null clears the current instance.
		 */
		static void instala(final FacesContext contexto) {
			setCurrentInstance(contexto);
		}
	}

	@Test
	void annotatedFiltersWhereAndOrderArePaged() {
		ServidorCdi.login(7);
		final ClienteFacade facade = ServidorCdi.bean(ClienteFacade.class);
		facade.insert(new Cliente("S1", "Busca A", "Garanhuns", 5));
		facade.insert(new Cliente("S4", "Busca D", "Garanhuns", 150));
		facade.insert(new Cliente("S2", "Busca B", "Garanhuns", 9));
		facade.insert(new Cliente("S3", "Busca C", "Garanhuns", 10));
		facade.insert(new Cliente("S5", "Busca E", "Arcoverde", 50));

		final ClienteSearch search = ServidorCdi.bean(ClienteSearch.class);
		// The city filter leaves S1 to S4. Adding pontos 9 with LARGER_EQUAL keeps B (9), C (10)
		// and D (150), for a total of 3, ordered by name.
		search.adicionaConteudoPesquisaPorId("cidade", "Garanhuns");
		search.adicionaConteudoPesquisaPorId("pontos", 9);
		search.setQuantidade(2);
		// With quantidade 2 the first page holds B and C, while the total stays 3.
		assertEquals(List.of("Busca B", "Busca C"), nomes(facade.searchAllFilterWithPaginator(search), 3));
		// inicio is a row offset, so starting at 2 leaves only D.
		search.setInicio(2);
		assertEquals(List.of("Busca D"), nomes(facade.searchAllFilterWithPaginator(search), 3));

		search.setInicio(0);
		// Adds "pontos < 100", which drops D (150) and brings the total to 2.
		search.activeArchWhereJpa("pontosAbaixoDeCem");
		assertEquals(List.of("Busca B", "Busca C"), nomes(facade.searchAllFilterWithPaginator(search), 2));

		// descending on each order attribute
		final ClienteSearch decrescente = ServidorCdi.bean(ClienteSearch.class);
		decrescente.adicionaConteudoPesquisaPorId("cidade", "Garanhuns");
		decrescente.addAttributeOrder("pontos");
		decrescente.setOrdenacao(OrderType.DESC);
		// Ordered by pontos descending: 150, 10, 9, 5.
		assertEquals(List.of("Busca D", "Busca C", "Busca B", "Busca A"), nomes(facade.searchAllFilterWithPaginator(decrescente), 4));

		// a list pages in memory, sorted as a whole
		final LazyDataModelPaginator<Cliente, ClienteSearch> lista = new LazyDataModelPaginator<>(
				List.of(new Cliente("M1", "Maria A", "", 1), new Cliente("M2", "Maria B", "", 1), new Cliente("M3", "Maria C", "", 1)),
				ServidorCdi.bean(ClienteSearch.class));
		// All three rows are sorted by name descending before the slice, so the first two are C
		// and B.
		assertEquals(List.of("Maria C", "Maria B"), lista.load(0, 2, "nome", SortOrder.DESCENDING, Map.of()).stream()
				.map(Cliente::getNome).collect(Collectors.toList()));

		// The second argument is compared against the first. For LARGER_EQUAL, 10 >= 9 holds and 9
		// >= 10 does not; LESS_EQUAL is the mirror case.
		assertTrue(ConditionSearchType.LARGER_EQUAL.validTargetValue(9, 10));
		assertFalse(ConditionSearchType.LARGER_EQUAL.validTargetValue(10, 9));
		assertTrue(ConditionSearchType.LESS_EQUAL.validTargetValue(10, 9));
		assertFalse(ConditionSearchType.LESS_EQUAL.validTargetValue(9, 10));
	}

	@Test
	void lookupByCodeInsideAScreenSession() {
		ServidorCdi.login(7);
		final ClienteFacade facade = ServidorCdi.bean(ClienteFacade.class);
		final Cliente lia = facade.insert(new Cliente("L1", "Lia", "Gravatá", 1));
		// The lookup getters follow ArchLookup: the code comes from codigo and the description
		// from nome. The list text joins the two with " - ".
		assertEquals("L1", lia.getCodigoLookup());
		assertEquals("Lia", lia.getDescricaoLookup());
		assertEquals("L1 - Lia", lia.getDescricaoLista());

		final Map<String, Object> sessao = new HashMap<>();
		final HttpSession httpSession = mock(HttpSession.class);
		// The mocked session keeps its attributes in a plain map, so the test can see what the
		// search writes there.
		doAnswer(a -> sessao.put(a.getArgument(0), a.getArgument(1))).when(httpSession).setAttribute(anyString(), any());
		when(httpSession.getAttribute(anyString())).thenAnswer(a -> sessao.get(a.getArgument(0)));
		final HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getSession()).thenReturn(httpSession);
		final ExternalContext externo = mock(ExternalContext.class);
		when(externo.getRequest()).thenReturn(request);
		final FacesContext faces = mock(FacesContext.class);
		when(faces.getExternalContext()).thenReturn(externo);
		// Installed only after the inserts and removed in the finally block, so later tests never
		// see a stale context.
		Faces.instala(faces);
		try {
			final ClienteSearch search = ServidorCdi.bean(ClienteSearch.class);
			assertEquals(lia.getId(), facade.searchCodeLookup(search, "L1").getId());
			assertNull(facade.searchCodeLookup(search, "L9"));
			// A code that matches nothing, even one made only of punctuation, returns null rather
			// than throwing.
			assertNull(facade.searchCodeLookup(search, "__-/"));
			// The search saved its filter under a key built from the entity's class name.
			assertTrue(sessao.containsKey("session." + Cliente.class.getName() + ".lastFilter"));
		} finally {
			Faces.instala(null);
		}
	}

	/**
	 * Checks the total of the whole query, then returns only the names on the current page.
	 */
	private static List<String> nomes(final IPaginator<Cliente> pagina, final long total) {
		assertEquals(total, pagina.getTotal());
		return pagina.getLista().stream().map(Cliente::getNome).collect(Collectors.toList());
	}
}
