/*
 * Sets the view locale to Brazilian Portuguese, records the tenant for the request, then redirects
 * to the login page.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchRequestScoped;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.util.JsfUtils;

import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.inject.Inject;

@ArchRequestScoped
public class IndexAction {
	
	@Inject
	private MultiTenant multiTenant;
	
	public void redirectLogin(){
		this.redirectLogin(null);
	}
	
	public void redirectLogin(Long idMultiTenant){
		FacesContext.getCurrentInstance().getViewRoot().setLocale(new Locale("pt", "BR"));
		// A request query string wins. Otherwise the id is stored as a string when no tenant
		// exists yet, or as a number when one is given.
		if(JsfUtils.getQueryString() != null){
			multiTenant.set(JsfUtils.getQueryString());
		}else if(multiTenant.exists() == false){
			multiTenant.set("multiTenantId="+idMultiTenant);
		}else if(idMultiTenant != null){
			multiTenant.set(idMultiTenant.longValue());
		}
		JsfUtils.redirect("paginas/login/login.jsf");
	}
}
