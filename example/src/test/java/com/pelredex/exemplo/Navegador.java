/*
 * Helpers shared by the integration tests: they build an HtmlUnit client, log a user in, read an
 * element's text and wait for background JavaScript. Every page-changing step in the tests passes
 * through espera, so ajax replies are applied before anything is asserted.
 */
package com.pelredex.exemplo;

import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;

/**
 * A browser (HtmlUnit, running the pages' scripts) on the example deployed in WildFly.
 */
final class Navegador {

	/**
	 * Set by -Dexemplo.url; the value must end with a slash, since page paths are appended to it
	 * directly.
	 */
	static final String URL = System.getProperty("exemplo.url", "http://127.0.0.1:8080/exemplo/");

	private Navegador() {
	}

	static WebClient novo() {
		final WebClient cliente = new WebClient(BrowserVersion.FIREFOX);
		// CSS is not evaluated, script errors fail the test instead of being logged, and the
		// resynchronizing controller turns ajax calls started by user actions into synchronous
		// ones.
		cliente.getOptions().setCssEnabled(false);
		cliente.getOptions().setThrowExceptionOnScriptError(true);
		cliente.setAjaxController(new org.htmlunit.NicelyResynchronizingAjaxController());
		return cliente;
	}

	/**
	 * Index, login and the list of orders, as a user opens the application.
	 */
	static HtmlPage entra(final WebClient cliente, final String usuario) throws Exception {
		final HtmlPage login = cliente.getPage(URL);
		login.getHtmlElementById("login:usuario").type(usuario);
		return espera(login.getHtmlElementById("login:entrar").click());
	}

	/**
	 * The text of an element, found through the DOM, since PrimeFaces' ajax update replaces it.
	 */
	static String texto(final HtmlPage pagina, final String id) {
		return ((HtmlElement) pagina.getFirstByXPath("//*[@id='" + id + "']")).asNormalizedText();
	}

	/**
	 * Lets the page's deferred scripts (jQuery ready handlers, timers) run, as a browser does.
	 */
	static HtmlPage espera(final HtmlPage pagina) {
		// Waits at most 3000 ms; jobs still pending after that are left running and the page is
		// returned anyway.
		pagina.getWebClient().waitForBackgroundJavaScript(3000);
		return pagina;
	}
}
