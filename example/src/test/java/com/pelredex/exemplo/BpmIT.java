/*
 * End-to-end workflow test as user jose: it uploads a BPMN file on the deploy page and publishes
 * it, then on the task page starts the approval workflow and drives its task through claim,
 * release, a second claim and execution. Every step goes through TelasIT.clica, which waits for
 * scripts, and each check reads the task list text again from the refreshed page.
 */
package com.pelredex.exemplo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * B3: a BPMN deployed by upload, and the user's task list driving the workflow.
 */
class BpmIT {

	@Test
	void publicaEExecutaTarefas() throws Exception {
		try (WebClient cliente = Navegador.novo()) {
			Navegador.entra(cliente, "jose");
			HtmlPage deploy = Navegador.espera(cliente.getPage(Navegador.URL + "paginas/bpm/deploy.jsf"));
			final HtmlFileInput arquivo = (HtmlFileInput) deploy.getFirstByXPath("//input[@type='file']");
			// HtmlUnit fires change when a form reset empties a file input, and the input that the
			// upload widget puts in place of the chosen one would answer it without end
			deploy.executeJavaScript("$('.ui-fileupload').fileupload('option', 'replaceFileInput', false)");
			// No button is pressed: choosing the file alone must make the page show its name once
			// espera has let the deferred scripts run.
			arquivo.setFiles(new File(getClass().getResource("/aprovacao.bpmn").toURI()));
			Navegador.espera(deploy);
			assertEquals("aprovacao.bpmn", Navegador.texto(deploy, "deploy:nome"));
			deploy = TelasIT.clica(deploy.getHtmlElementById("deploy:publicar"));
			assertTrue(Navegador.texto(deploy, "pelredexMensagem").contains("Sucesso"), deploy.asNormalizedText());

			HtmlPage tarefas = Navegador.espera(cliente.getPage(Navegador.URL + "paginas/bpm/tarefas.jsf"));
			tarefas = TelasIT.clica(tarefas.getHtmlElementById("tarefas:inicia"));
			assertTrue(Navegador.texto(tarefas, "tarefas:lista").contains("Aprovar compra"), tarefas.asNormalizedText());
			// The assignee is expected as the absolute hashCode of the login in decimal; for
			// "jose" that is 3268183, which a claim must add to the list and a release must
			// remove.
			final String usuario = String.valueOf(Math.abs("jose".hashCode()));
			tarefas = TelasIT.clica(tarefas.querySelector(".assume"));
			assertTrue(Navegador.texto(tarefas, "tarefas:lista").contains(usuario), tarefas.asNormalizedText());
			tarefas = TelasIT.clica(tarefas.querySelector(".libera"));
			assertFalse(Navegador.texto(tarefas, "tarefas:lista").contains(usuario), tarefas.asNormalizedText());
			tarefas = TelasIT.clica(tarefas.querySelector(".assume"));
			// Execution follows a fresh claim, and afterwards the "Aprovar compra" task must be
			// gone from the list.
			tarefas = TelasIT.clica(tarefas.querySelector(".executa"));
			assertFalse(Navegador.texto(tarefas, "tarefas:lista").contains("Aprovar compra"), tarefas.asNormalizedText());
		}
	}

}
