package com.pelredex.jsf.ui;

import java.util.HashSet;
import java.util.Set;

import javax.faces.component.FacesComponent;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIInput;

import lombok.Getter;
import lombok.Setter;

/**
 * Componente customizado para remover registros da datatable de forma
 * "magica", so funciona com atributo "value" tipo Set e com Objeto que tenha
 * a implementacao do metodo equals
 * 
 * 
 * Exemplo uso do componente no .xhtml:
 * <ui:composition template="../template/template.xhtml" xmlns="http://www.w3.org/1999/xhtml" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
 * xmlns:h="http://xmlns.jcp.org/jsf/html" xmlns:f="http://xmlns.jcp.org/jsf/core"
 * xmlns:p="http://xmlns.jcp.org/jsf/passthrough" xmlns:js="http://xmlns.jcp.org/jsf/jstl/core"> <ui:define name="content">
 * <h:form> <jpt:panelSelected value="#{bean.atributoX}"> <h:selectBooleanCheckbox
 * id="bt" value="#{xxx.itensRemover}"/> <h:inputText id="bt" value="#{xxx.itensRemover}"/>
 * <p:commandButton actionListener="#{jsfManagedBean.excluirItens()}" value="Remover">
 * <ui:attribute name="panelSelectedContem" value="#{xxx.meuNomePanelSelected1}"/>
 * </p:commandButton>
 * 
 *           <p:commandButton actionListener="#{jsfManagedBean.excluirItens()}" value="Remover">
 *           <ui:attribute name="panelSelectedContem" value="#{xxx.meuNomePanelSelected2}"/> </p:commandButton>
 * </jpt:panelSelected>
 * 
 *           <p:dataTable var="xxx" value="#{jsfManagedBean.atributoX}" filterEvent="enter">
 * 
 *           <p:column width="15">
 *           <h:outputText value="#{xxx.id}" />
 *           </p:column>
 * 
 *           <p:column width="35">
 *           <h:outputText value="#{xxx.numero}" />
 *           </p:column>
 * 
 *           <p:column width="50">
 *           <h:outputText value="#{xxx.endereco.rua}" />
 *           </p:column>
 * 
 *           <p:column width="10">
 *           <h:selectBooleanCheckbox value="#{xxx.itensRemover}" />
 *           </p:column>
 * 
 *           </p:dataTable>
 * </h:form> </ui:define> </ui:composition>
 * 
 * 
 * @param <T>
 *            Tipo generico do Objeto que esta na lista
 */
@FacesComponent("com.pelredex.jsf.ui.PanelSelected")
public class PanelSelected<T> extends UIInput implements NamingContainer {

	/**
	 * Items marked for removal, compared with equals against the value set. It starts empty, so
	 * removing with nothing selected keeps every item.
	 */
	@Getter
	@Setter
	private Set<T> itensRemover = new HashSet<>();

	@Override
	public String getFamily() {
		// Reports the naming container family, as Phone does.
		return "javax.faces.NamingContainer";
	}

	/**
	 * Remove da lista padrao (value) os itens iguais (equals) aos selecionados no
	 * objeto <b>itensRemover</b>.
	 */
	public void removeSelecionadosLista() {
		// A missing value is treated as an empty set, so the result stored is an empty set.
		final Set<T> itens = this.getAttributeValue();

		// A new set is built and stored, and the original set object is only read. Being a
		// HashSet, it drops any ordering and relies on hashCode agreeing with equals.
		final Set<T> listaNova = new HashSet<>();

		for (final T itemAtual : itens) {
			boolean adiciona = true;
			for (final T itemRemover : itensRemover) {
				// Matching follows the element type's equals; without an override, only the same
				// instance matches.
				if (itemAtual.equals(itemRemover)) {
					adiciona = false;
					break;
				}
			}

			if (adiciona) {
				listaNova.add(itemAtual);
			}
		}

		// Replaces the value attribute; itensRemover keeps its contents.
		this.setAttributeValue(listaNova);
	}

	/**
	 * Limpa todos os registros da lista
	 */
	public void limpaLista() {
		// Stores a fresh empty set rather than emptying the previous one.
		this.setAttributeValue(new HashSet<>());
	}

	@SuppressWarnings("unchecked")
	private Set<T> getAttributeValue() {
		// A value that is not a Set fails here with ClassCastException.
		final Set<T> value = (Set<T>) this.getAttributes().get("value");
		return value != null ? value : new HashSet<>();
	}

	private void setAttributeValue(final Set<T> value) {
		this.getAttributes().put("value", value);
	}
}
