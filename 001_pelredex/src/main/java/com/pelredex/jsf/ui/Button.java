/*
 * Backs a composite button whose action, actionListener and listener attributes hold EL method
 * expressions. Each public method looks up one attribute and invokes it with no arguments in the
 * current EL context.
 */
package com.pelredex.jsf.ui;

import javax.el.MethodExpression;
import javax.faces.component.FacesComponent;
import javax.faces.component.UINamingContainer;
import javax.faces.context.FacesContext;

/**
 * Exemplo:
 * 
 *         <actionDefaultBean:button value="OK" action="#{bean.gravarCliente()}"
 *         listener="#{bean.listener()}" actionListener="#{bean.actionListener()}" />
 */
@FacesComponent("com.pelredex.jsf.ui.Button")
public class Button extends UINamingContainer {

	/**
	 * Processamento tipo "action"
	 */
	public String metodoAction() {
		final MethodExpression me = (MethodExpression) this.getAttributes().get("action");
		if (me != null) {
			// A null parameter array is passed, so the bound method must take no arguments.
			final Object result = me.invoke(FacesContext.getCurrentInstance().getELContext(), null);
			// A non-String result, void included, yields null, which JSF treats as staying on the
			// current view.
			if (result instanceof String) {
				return (String) result;
			}
		}
		return null;
	}

	/**
	 * Processamento tipo "actionListener"
	 */
	public void metodoActionListener() {
		final MethodExpression me = (MethodExpression) this.getAttributes().get("actionListener");
		// An absent attribute is skipped silently rather than raising an error.
		if (me != null) {
			me.invoke(FacesContext.getCurrentInstance().getELContext(), null);
		}
	}

	/**
	 * Processamento tipo "listener"
	 */
	public void metodoListener() {
		final MethodExpression me = (MethodExpression) this.getAttributes().get("listener");
		if (me != null) {
			me.invoke(FacesContext.getCurrentInstance().getELContext(), null);
		}
	}

}
