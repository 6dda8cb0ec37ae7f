/*
 * A view-scoped backing bean for the components page. It records which kind of JSF callback fired,
 * holds editable sample values for the inputs, and triggers messages, a menu hide and a file
 * download through the framework helpers. Its state lasts as long as the view.
 */
package com.pelredex.exemplo;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.type.FileType;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.MessageUtils;
import com.pelredex.util.TemplateUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * A página dos componentes do framework e dos auxiliares de tela.
 */
@ArchViewScoped
public class ComponentesAction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Entries are appended in firing order and never cleared, so they pile up across requests on
	 * the same view.
	 */
	private final List<String> chamadas = new ArrayList<>();

	private String telefone = "11987654321";

	private LocalTime hora = LocalTime.of(8, 30);

	private Set<String> frutas = new LinkedHashSet<>(Arrays.asList("Maçã", "Pera", "Uva"));

	/**
	 * Final with no setter, so the page can only display this value.
	 */
	private final BigDecimal valor = new BigDecimal("1234.56");

	/**
	 * A null outcome keeps JSF on the current view.
	 */
	public String acao() {
		chamadas.add("action");
		return null;
	}

	public void ouvinteAcao() {
		chamadas.add("actionListener");
	}

	public void ouvinte() {
		chamadas.add("listener");
	}

	public void escondeMenu() {
		TemplateUtils.hideMenuBarLeft();
	}

	public void avisa() {
		// A null client id makes this a global message. The key "label.nome" is passed as literal
		// summary and detail text.
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "label.nome", "label.nome"));
		JavaScriptUtils.showMessageHeaderSuccess("Tudo certo");
	}

	public void baixa() {
		// The text is encoded as UTF-8, so "ú" takes two bytes of the file.
		JsfUtils.download("conteúdo da nota".getBytes(StandardCharsets.UTF_8), "nota.txt", FileType.DOC);
	}

	public String getMensagemInformativa() {
		return MessageUtils.getMessageInfo();
	}

	public List<String> getChamadas() {
		return chamadas;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(final String telefone) {
		this.telefone = telefone;
	}

	public LocalTime getHora() {
		return hora;
	}

	public void setHora(final LocalTime hora) {
		this.hora = hora;
	}

	public Set<String> getFrutas() {
		return frutas;
	}

	public void setFrutas(final Set<String> frutas) {
		this.frutas = frutas;
	}

	public BigDecimal getValor() {
		return valor;
	}
}
