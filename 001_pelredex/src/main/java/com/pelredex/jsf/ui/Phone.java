package com.pelredex.jsf.ui;

import java.io.IOException;

import javax.faces.component.FacesComponent;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

/**
 * Custom JSF component that extends UIInput.
 * 
 * <br>
 * Componente destinado para preenchimento de numero telefonico, no formato
 * 99 99999-9999 -> DDD 2 posicoes, prefixo 5 posicoes e sufixo o restante, e o
 * valor guarda somente os numeros
 * 
 * <br>
 * Atributos: <br>
 * o value tera um atributo getter/setter que recebe o valor do telefone completo
 * [DDD][PREFIXO][SUFIXO]
 * 
 * <br>
 * 
 * <br>
 * Exemplo implementacao: <br>
 * 
 * <br>
 * 
 * &lt;h:panelGrid columns="4"&gt;
 * <br>
 * &lt;a:phone /&gt;
 * <br>
 * &lt;/h:panelGrid&gt;
 * <br>
 * 
 * <br> &lt;a:phone&gt; allows you to use ddd, prefixo and sufixo like inputs.
 */
@FacesComponent("com.pelredex.jsf.ui.Phone")
public class Phone extends UIInput implements NamingContainer {

	/**
	 * Values of EIGHT characters or fewer leave all three inputs blank.
	 */
	public static final int EIGHT = 8;

	private UIInput ddd;
	private UIInput prefixo;
	private UIInput sufixo;

	@Override
	public String getFamily() {
		return "javax.faces.NamingContainer";
	}

	@Override
	public void encodeBegin(final FacesContext context) throws IOException {

		// A missing value defaults to "", which skips the split.
		final String value = this.getAttributeValue("value", "");

		String dddValue = "";
		String prefixoValue = "";
		String sufixoValue = "";

		// Split example: "11987654321" gives ddd "11", prefixo "98765" and sufixo "4321"; a
		// 9-character value leaves only 2 digits for sufixo.
		if (value.length() > EIGHT) {
			dddValue = value.substring(0, 2);
			prefixoValue = value.substring(2, 7);
			sufixoValue = value.substring(7, value.length());

		}

		// ddd, prefixo and sufixo must be bound before rendering. They are filled before
		// super.encodeBegin so their values are in place when rendering continues.
		this.ddd.setValue(dddValue);
		this.prefixo.setValue(prefixoValue);
		this.sufixo.setValue(sufixoValue);

		super.encodeBegin(context);
	}

	@Override
	public Object getSubmittedValue() {
		// Joins the parts in the same order encodeBegin splits them: ddd, prefixo, sufixo.
		return "" + this.ddd.getSubmittedValue() + this.prefixo.getSubmittedValue() + this.sufixo.getSubmittedValue();
	}

	@Override
	protected Object getConvertedValue(final FacesContext context, final Object submittedValue) {
		// No converter runs, so the joined String becomes the value as is.
		return submittedValue;
	}

	/**
	 * Recupera valor do atributo com base em um valor padrao
	 */
	private <T> T getAttributeValue(final String key, final T defaultValue) {
		// Unchecked: a value of the wrong type fails with ClassCastException where the caller uses
		// it.
		@SuppressWarnings("unchecked")
		final T value = (T) this.getAttributes().get(key);
		return value != null ? value : defaultValue;
	}

	// ----------------------------------- GETTER e SETTER
	// -----------------------------------/

	public UIInput getDdd() {
		return this.ddd;
	}

	public void setDdd(final UIInput ddd) {
		this.ddd = ddd;
	}

	public UIInput getPrefixo() {
		return this.prefixo;
	}

	public void setPrefixo(final UIInput prefixo) {
		this.prefixo = prefixo;
	}

	public UIInput getSufixo() {
		return this.sufixo;
	}

	public void setSufixo(final UIInput sufixo) {
		this.sufixo = sufixo;
	}

}
