package com.pelredex.exemplo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.WebClient;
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
			HtmlPage dados = lista.getHtmlElementById("lista:incluir").click();
			assertTrue(dados.getUrl().toString().endsWith("/paginas/pedido/dados.jsf"), dados.getUrl().toString());
			assertEquals("Incluir", dados.getHtmlElementById("dados:acao").asNormalizedText());
			((org.htmlunit.html.HtmlInput) dados.getHtmlElementById("dados:numero")).type("P-100");
			((org.htmlunit.html.HtmlInput) dados.getHtmlElementById("dados:descricao")).type("Material de escritório");
			final org.htmlunit.html.HtmlInput codigo = dados.getHtmlElementById("dados:codigoCliente");
			codigo.type("C02");
			codigo.fireEvent("change");
			assertEquals("Bruno Lima", dados.getHtmlElementById("dados:nomeCliente").asNormalizedText());

			dados = dados.getHtmlElementById("dados:novoItem").click();
			((org.htmlunit.html.HtmlInput) dados.getHtmlElementById("dados:produto")).type("Caneta");
			((org.htmlunit.html.HtmlInput) dados.getHtmlElementById("dados:quantidade")).type("12");
			dados = dados.getHtmlElementById("dados:gravarItem").click();
			assertTrue(dados.getHtmlElementById("dados:itens").asNormalizedText().contains("Caneta"), dados.asNormalizedText());

			dados = dados.getHtmlElementById("dados:gravar").click();
			assertTrue(dados.getHtmlElementById("pelredexMensagem").asNormalizedText().contains("Procedimento realizado com sucesso"),
					dados.asNormalizedText());
			final HtmlPage depois = dados.getHtmlElementById("pelredexVoltar").click();
			assertTrue(depois.getUrl().toString().endsWith("/paginas/pedido/lista.jsf"), depois.getUrl().toString());
		}
	}

	@Test
	void entradaESaida() throws Exception {
		try (WebClient cliente = Navegador.novo()) {
			final HtmlPage lista = Navegador.entra(cliente, "ana");
			assertTrue(lista.getUrl().toString().endsWith("/paginas/pedido/lista.jsf"), lista.getUrl().toString());
			assertTrue(lista.asNormalizedText().contains("Pedidos"), lista.asNormalizedText());
			final HtmlPage saida = lista.getAnchorByText("Sair").click();
			assertTrue(saida.getUrl().toString().contains("/paginas/login/login.jsf?multiTenantId=1"), saida.getUrl().toString());
		}
	}
}
