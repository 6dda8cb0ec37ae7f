/*
 * One long browser session on the components page as user ivo. It reads the initial values of the
 * phone composite, the time and the formatted number, then checks the order of the button's three
 * callbacks. It submits new values, checks that an invalid time is refused, and removes and clears
 * fruit items. Finally it hides the menu, shows messages and downloads a note. The first number in
 * componentes:fases is read before anything is submitted, so a later submit can be shown to raise
 * it.
 */
package com.pelredex.exemplo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.stream.Collectors;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * W6, W7 and W9: the framework's composites and converter, the JSF phase events and the view
 * helpers on a page of the example.
 */
class ComponentesIT {

	@Test
	void componentesConversorFasesEAuxiliares() throws Exception {
		try (WebClient cliente = Navegador.novo()) {
			Navegador.entra(cliente, "ivo");
			HtmlPage pagina = Navegador.espera(cliente.getPage(Navegador.URL + "paginas/componentes.jsf"));
			// Only the first space-separated token is parsed, so a text beginning "3 " gives 3;
			// anything non-numeric there throws NumberFormatException.
			final long restauracoes = Long.parseLong(Navegador.texto(pagina, "componentes:fases").split(" ")[0]);
			assertEquals("11", TelasIT.valor(pagina, "componentes:telefone:ddd"));
			assertEquals("98765", TelasIT.valor(pagina, "componentes:telefone:prefixo"));
			assertEquals("4321", TelasIT.valor(pagina, "componentes:telefone:sufixo"));
			assertEquals("08:30:00", TelasIT.valor(pagina, "componentes:hora"));
			// A comma decimal separator and dot grouping are expected, so 1234.56 must render as
			// 1.234,56.
			assertEquals("1.234,56", Navegador.texto(pagina, "componentes:valor"));

			pagina = TelasIT.clica(pagina.getHtmlElementById("componentes:botao:botao"));
			// The three callbacks must fire in exactly this order, listener first and action last.
			assertEquals("[listener, actionListener, action]", Navegador.texto(pagina, "componentes:chamadas"));

			TelasIT.preenche(pagina, "componentes:telefone:ddd", "21");
			TelasIT.preenche(pagina, "componentes:telefone:prefixo", "91234");
			TelasIT.preenche(pagina, "componentes:telefone:sufixo", "5678");
			TelasIT.preenche(pagina, "componentes:hora", "17:45");
			pagina = TelasIT.clica(pagina.getHtmlElementById("componentes:enviar"));
			// The phone parts are joined with no separator, 21 + 91234 + 5678 giving 21912345678,
			// and the fruit list is still the initial three.
			assertEquals("21912345678 17:45 [Maçã, Pera, Uva]", Navegador.texto(pagina, "componentes:valores"));
			// A postback must raise the first number of componentes:fases above the value read on
			// first load.
			assertTrue(Long.parseLong(Navegador.texto(pagina, "componentes:fases").split(" ")[0]) > restauracoes);
			// a time that is no time is refused and keeps the values
			TelasIT.preenche(pagina, "componentes:hora", "25:99");
			pagina = TelasIT.clica(pagina.getHtmlElementById("componentes:enviar"));
			assertEquals("21912345678 17:45 [Maçã, Pera, Uva]", Navegador.texto(pagina, "componentes:valores"));
			// The valid time is put back so that later clicks, if they submit the same form, are
			// not refused by the time check.
			TelasIT.preenche(pagina, "componentes:hora", "17:45");

			// Every box is set, not only Pera, so exactly one item stays checked and remover must
			// drop just that one.
			for (final Object caixa : pagina.getHtmlElementById("componentes:frutas:itens").getByXPath(".//input[@type='checkbox']")) {
				((HtmlCheckBoxInput) caixa).setChecked(((HtmlCheckBoxInput) caixa).getValueAttribute().equals("Pera"));
			}
			pagina = TelasIT.clica(pagina.getHtmlElementById("componentes:frutas:remover"));
			assertEquals(Set.of("Maçã", "Uva"), rotulos(pagina));
			pagina = TelasIT.clica(pagina.getHtmlElementById("componentes:frutas:limpar"));
			assertEquals(Set.of(), rotulos(pagina));

			pagina = TelasIT.clica(pagina.getHtmlElementById("componentes:escondeMenu"));
			assertEquals("menu escondido: true", Navegador.texto(pagina, "componentes:menu"));
			pagina = TelasIT.clica(pagina.getHtmlElementById("componentes:avisa"));
			assertTrue(Navegador.texto(pagina, "componentes:mensagem").contains("Nome"), pagina.asXml());
			assertTrue(pagina.asNormalizedText().contains("Tudo certo"), pagina.asNormalizedText());
			// A download is not an HtmlPage, so click is called directly rather than through
			// TelasIT.clica, whose HtmlPage result would fail the cast.
			final Page nota = ((HtmlElement) pagina.getHtmlElementById("componentes:baixa")).click();
			assertTrue(nota.getWebResponse().getResponseHeaderValue("Content-Disposition").contains("nota.txt"));
			assertEquals("conteúdo da nota", nota.getWebResponse().getContentAsString(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The fruit labels' text as a set, so their order is ignored; an empty list gives an empty
	 * set.
	 */
	private static Set<String> rotulos(final HtmlPage pagina) {
		return pagina.getHtmlElementById("componentes:frutas:itens").querySelectorAll("label").stream().map(l -> l.asNormalizedText())
				.collect(Collectors.toSet());
	}

}
