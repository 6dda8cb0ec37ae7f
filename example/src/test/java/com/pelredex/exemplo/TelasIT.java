/*
 * Integration tests of the order list and data screens, each with a fresh browser and its own
 * login. They cover inserting an order with an item and a customer found by code; filtering,
 * paging, sorting and bulk approval; and editing with item removal, consulting, cloning, a dynamic
 * action and deletion. Also covered are a required-field error, the customer selection dialog and
 * logout. The static helpers at the end are shared with the other test classes: clica always waits
 * for scripts, and salvaEVolta demands the success message before going back to the list.
 */
package com.pelredex.exemplo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * W1, W3, W4, W5 and W8: the list and data screens of the example, as a user drives them.
 */
class TelasIT {

	@Test
	void incluiComItemEClientePeloCodigo() throws Exception {
		try (WebClient cliente = Navegador.novo()) {
			final HtmlPage lista = Navegador.entra(cliente, "bia");
			// Clicking incluir leaves the list for the data page in insert mode, already prefilled
			// with a default description.
			HtmlPage dados = clica(lista.getHtmlElementById("lista:incluir"));
			assertTrue(dados.getUrl().toString().endsWith("/paginas/pedido/dados.jsf"), dados.getUrl().toString());
			assertEquals("Incluir", dados.getHtmlElementById("dados:acao").asNormalizedText());
			assertEquals("Pedido novo", valor(dados, "dados:descricao"));
			preenche(dados, "dados:numero", "P-100");
			preenche(dados, "dados:descricao", "Material de escritório");
			final HtmlInput codigo = dados.getHtmlElementById("dados:codigoCliente");
			codigo.setValue("C02");
			// setValue raises no event by itself, so change is fired by hand to run the lookup
			// that fills the customer name.
			codigo.fireEvent("change");
			Navegador.espera(dados);
			assertEquals("Bruno Lima", dados.getHtmlElementById("dados:nomeCliente").asNormalizedText());

			dados = clica(dados.getHtmlElementById("dados:novoItem"));
			preenche(dados, "dados:produto", "Caneta");
			preenche(dados, "dados:quantidade", "12");
			// The new item must appear in the table before the order is saved.
			dados = clica(dados.getHtmlElementById("dados:gravarItem"));
			assertTrue(dados.getHtmlElementById("dados:itens").asNormalizedText().contains("Caneta"), dados.asNormalizedText());

			// A search on a word of the description must find only P-100, showing that both the
			// order and its description were stored.
			final HtmlPage depois = pesquisa(salvaEVolta(dados), "escritório");
			assertEquals(List.of("P-100"), numeros(depois));
		}
	}

	@Test
	void listaFiltraPaginaOrdenaEAprovaSelecionados() throws Exception {
		try (WebClient cliente = Navegador.novo()) {
			HtmlPage lista = pesquisa(Navegador.entra(cliente, "caio"), "Lote");
			// Five Lote orders, three rows a page: the first page holds L-001 to L-003 and the
			// next one L-004 and L-005.
			assertEquals(List.of("L-001", "L-002", "L-003"), numeros(lista));
			lista = clica(lista.querySelector(".ui-paginator-next"));
			assertEquals(List.of("L-004", "L-005"), numeros(lista));
			// a new search made from page 2 shows the first page of its result
			assertEquals(List.of("L-004"), numeros(pesquisa(lista, "Lote 4")));
			lista = pesquisa(lista, "Lote");
			lista = clica(lista.querySelector(".ui-paginator-first"));
			// Two clicks on the first sortable column; the expectation is the reverse of the three
			// rows shown before, not the last three of the five.
			lista = clica(lista.querySelector("th.ui-sortable-column"));
			lista = clica(lista.querySelector("th.ui-sortable-column"));
			assertEquals(List.of("L-003", "L-002", "L-001"), numeros(lista));

			lista = clica(linha(lista, "L-002").querySelector(".ui-chkbox-box"));
			lista = clica(linha(lista, "L-001").querySelector(".ui-chkbox-box"));
			// Only the checked rows L-002 and L-001 are approved by the selecionados button, so
			// L-003 must stay ABERTO.
			lista = clica(lista.querySelector(".selecionados"));
			assertTrue(linha(lista, "L-001").asNormalizedText().contains("APROVADO"), lista.asNormalizedText());
			assertTrue(linha(lista, "L-002").asNormalizedText().contains("APROVADO"), lista.asNormalizedText());
			assertTrue(linha(lista, "L-003").asNormalizedText().contains("ABERTO"), lista.asNormalizedText());
		}
	}

	@Test
	void alteraConsultaClonaAcaoDinamicaEExclui() throws Exception {
		try (WebClient cliente = Navegador.novo()) {
			HtmlPage lista = pesquisa(Navegador.entra(cliente, "davi"), "Móveis");

			// Row actions are found by the class acao- followed by the action name:
			// actionCrudCHANGE, actionCrudCONSULT, actionCrudCLONE, actionCrudDELETE, or aprovar
			// for the dynamic one.
			HtmlPage dados = clica(linha(lista, "D-001").querySelector(".acao-actionCrudCHANGE"));
			assertEquals("Alterar", dados.getHtmlElementById("dados:acao").asNormalizedText());
			final DomNode cadeira = dados.getHtmlElementById("dados:itens").querySelectorAll("tbody tr").stream()
					.filter(tr -> tr.asNormalizedText().contains("Cadeira")).findFirst().get();
			// Removing the stored Cadeira item takes it off the table at once; the consult below
			// shows the save made that permanent.
			dados = clica(cadeira.querySelector(".excluirItem"));
			assertFalse(dados.getHtmlElementById("dados:itens").asNormalizedText().contains("Cadeira"));
			// a row not yet saved is removed before saving, and is not stored
			dados = clica(dados.getHtmlElementById("dados:novoItem"));
			preenche(dados, "dados:produto", "Arruela");
			preenche(dados, "dados:quantidade", "250");
			dados = clica(dados.getHtmlElementById("dados:gravarItem"));
			final DomNode arruela = dados.getHtmlElementById("dados:itens").querySelectorAll("tbody tr").stream()
					.filter(tr -> tr.asNormalizedText().contains("Arruela")).findFirst().get();
			dados = clica(arruela.querySelector(".excluirItem"));
			assertFalse(dados.getHtmlElementById("dados:itens").asNormalizedText().contains("Arruela"));
			preenche(dados, "dados:descricao", "Móveis de escritório");
			// The same save also stores the changed description, which the consult reads back.
			lista = salvaEVolta(dados);

			lista = pesquisa(lista, "Móveis");
			// Consult reopens D-001 after the save: Mesa stays, while the removed Cadeira and the
			// never-saved Arruela are both absent.
			dados = clica(linha(lista, "D-001").querySelector(".acao-actionCrudCONSULT"));
			assertEquals("Consultar", dados.getHtmlElementById("dados:acao").asNormalizedText());
			assertEquals("Móveis de escritório", valor(dados, "dados:descricao"));
			assertTrue(dados.getHtmlElementById("dados:itens").asNormalizedText().contains("Mesa"));
			assertFalse(dados.getHtmlElementById("dados:itens").asNormalizedText().contains("Cadeira"));
			assertFalse(dados.getHtmlElementById("dados:itens").asNormalizedText().contains("Arruela"));
			// Leaving consult mode uses voltar, which shows no success message, so salvaEVolta is
			// not used here.
			lista = clica(dados.getHtmlElementById("dados:voltar"));

			lista = pesquisa(lista, "Móveis");
			// The clone starts with D-001's data, and only the number is changed, so afterwards
			// both D-001 and D-002 match the Móveis search.
			dados = clica(linha(lista, "D-001").querySelector(".acao-actionCrudCLONE"));
			assertEquals("Clonar", dados.getHtmlElementById("dados:acao").asNormalizedText());
			preenche(dados, "dados:numero", "D-002");
			lista = pesquisa(salvaEVolta(dados), "Móveis");
			assertEquals(List.of("D-001", "D-002"), numeros(lista));

			dados = clica(linha(lista, "D-002").querySelector(".acao-aprovar"));
			assertEquals("Aprovar", dados.getHtmlElementById("dados:acao").asNormalizedText());
			// The dynamic action is confirmed with its own button, dados:acaoDinamica, instead of
			// dados:gravar, and it must mark D-002 APROVADO.
			lista = pesquisa(salvaEVolta(dados, "dados:acaoDinamica"), "Móveis");
			assertTrue(linha(lista, "D-002").asNormalizedText().contains("APROVADO"));

			dados = clica(linha(lista, "D-002").querySelector(".acao-actionCrudDELETE"));
			assertEquals("Excluir", dados.getHtmlElementById("dados:acao").asNormalizedText());
			// Delete mode is confirmed with the usual gravar button, and afterwards only D-001
			// remains.
			lista = pesquisa(salvaEVolta(dados), "Móveis");
			assertEquals(List.of("D-001"), numeros(lista));
		}
	}

	@Test
	void campoObrigatorioVazioMostraErroAoGravar() throws Exception {
		try (WebClient cliente = Navegador.novo()) {
			HtmlPage dados = clica(Navegador.entra(cliente, "eva").getHtmlElementById("lista:incluir"));
			preenche(dados, "dados:descricao", "Sem número");
			// Saving without a number keeps the page in insert mode and shows the required-field
			// message instead of the success message.
			dados = clica(dados.getHtmlElementById("dados:gravar"));
			assertTrue(dados.asNormalizedText().contains("Número é obrigatório"), dados.asXml());
			assertEquals("Incluir", dados.getHtmlElementById("dados:acao").asNormalizedText());
		}
	}

	@Test
	void selecaoDoClienteNoDialogo() throws Exception {
		try (WebClient cliente = Navegador.novo()) {
			HtmlPage dados = clica(Navegador.entra(cliente, "gil").getHtmlElementById("lista:incluir"));
			// The dialog opens on the same page, so the returned page is ignored and dados still
			// points at it.
			clica(dados.getHtmlElementById("dados:abreSelecao"));
			preenche(dados, "selecao:nome", "Carla");
			dados = clica(dados.getHtmlElementById("selecao:pesquisar"));
			// The Carla filter must leave exactly one .escolhe link, and choosing it must fill the
			// customer name.
			assertEquals(1, dados.getHtmlElementById("selecao:clientes").querySelectorAll(".escolhe").size(), dados.asNormalizedText());
			dados = clica(dados.getHtmlElementById("selecao:clientes").querySelector(".escolhe"));
			assertEquals("Carla Dias", dados.getHtmlElementById("dados:nomeCliente").asNormalizedText());

			// An empty filter lists every customer; checking the first and the third rows and
			// confirming must report 2 selected.
			preenche(dados, "selecao:nome", "");
			dados = clica(dados.getHtmlElementById("selecao:pesquisar"));
			clica(dados.getHtmlElementById("selecao:clientes").querySelectorAll("tbody .ui-chkbox-box").get(0));
			clica(dados.getHtmlElementById("selecao:clientes").querySelectorAll("tbody .ui-chkbox-box").get(2));
			dados = clica(dados.getHtmlElementById("selecao:confirmar"));
			assertEquals("2", dados.getHtmlElementById("selecao:quantidade").asNormalizedText());
		}
	}

	@Test
	void entradaESaida() throws Exception {
		try (WebClient cliente = Navegador.novo()) {
			final HtmlPage lista = Navegador.entra(cliente, "ana");
			assertTrue(lista.getUrl().toString().endsWith("/paginas/pedido/lista.jsf"), lista.getUrl().toString());
			assertTrue(lista.asNormalizedText().contains("Pedidos"), lista.asNormalizedText());
			final HtmlPage saida = clica(lista.getAnchorByText("Sair"));
			// Logout must land on the login page carrying multiTenantId=1.
			assertTrue(saida.getUrl().toString().contains("/paginas/login/login.jsf?multiTenantId=1"), saida.getUrl().toString());
		}
	}

	/**
	 * Sets the value without firing change or key events; a caller that needs an ajax listener
	 * fires the event itself, as the customer-code step does.
	 */
	static void preenche(final HtmlPage pagina, final String id, final String valor) {
		((HtmlInput) pagina.getHtmlElementById(id)).setValue(valor);
	}

	/**
	 * Reads the input's current value, so it also sees values set by scripts or by preenche.
	 */
	static String valor(final HtmlPage pagina, final String id) {
		return ((HtmlInput) pagina.getHtmlElementById(id)).getValue();
	}

	/**
	 * Clicks and then waits for scripts; the click result is taken as an HtmlPage, so an element
	 * that downloads a non-HTML file must be clicked directly instead.
	 */
	static HtmlPage clica(final DomNode elemento) throws Exception {
		return Navegador.espera(((HtmlElement) elemento).click());
	}

	/**
	 * Fills the description filter and presses pesquisar; the paging test relies on the result
	 * showing its first page.
	 */
	static HtmlPage pesquisa(final HtmlPage lista, final String descricao) throws Exception {
		preenche(lista, "lista:descricao", descricao);
		return clica(lista.getHtmlElementById("lista:pesquisar"));
	}

	/**
	 * First row of lista:tabela whose text contains the number as a substring, so "L-00" would
	 * match L-001; no match throws NoSuchElementException.
	 */
	static DomNode linha(final HtmlPage lista, final String numero) {
		return lista.getHtmlElementById("lista:tabela").querySelectorAll("tbody tr").stream()
				.filter(tr -> tr.asNormalizedText().contains(numero)).findFirst().get();
	}

	/**
	 * Keeps the first code made of a capital letter, a dash and three digits from each row, so a
	 * row reading "L-002 Lote 2 ABERTO" gives L-002; a row with no such code comes back whole.
	 */
	static List<String> numeros(final HtmlPage lista) {
		return lista.getHtmlElementById("lista:tabela").querySelectorAll("tbody tr").stream()
				.map(tr -> tr.asNormalizedText().replaceAll("(?s).*?([A-Z]-\\d{3}).*", "$1")).collect(Collectors.toList());
	}

	/**
	 * Saves with the default dados:gravar button.
	 */
	static HtmlPage salvaEVolta(final HtmlPage dados) throws Exception {
		return salvaEVolta(dados, "dados:gravar");
	}

	/**
	 * Clicks the given button and requires the success text in pelredexMensagem, then follows
	 * pelredexVoltar and requires the list URL; each failed check reports the page text.
	 */
	static HtmlPage salvaEVolta(final HtmlPage dados, final String botao) throws Exception {
		final HtmlPage depois = clica(dados.getHtmlElementById(botao));
		assertTrue(depois.getHtmlElementById("pelredexMensagem").asNormalizedText().contains("Procedimento realizado com sucesso"),
				depois.asNormalizedText());
		final HtmlPage lista = clica(depois.getHtmlElementById("pelredexVoltar"));
		assertTrue(lista.getUrl().toString().endsWith("/paginas/pedido/lista.jsf"), lista.getUrl().toString());
		return lista;
	}
}
