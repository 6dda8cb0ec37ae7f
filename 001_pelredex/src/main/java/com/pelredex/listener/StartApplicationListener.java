/*
 * Sets the message bundle language to Portuguese (Brazil) once, when the web application starts.
 */
package com.pelredex.listener;

import com.pelredex.bundle.BundleUtils;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

@WebListener
public class StartApplicationListener implements ServletContextListener {

	/**
	 * The container calls this before any request is served, so the bundle setting is in place for
	 * the first page.
	 */
	@Override
	public void contextInitialized(final ServletContextEvent sce) {

		// IDIOMA PORTUGUES
		BundleUtils.configBundle("pt", "BR", null);

	}

	@Override
	public void contextDestroyed(final ServletContextEvent sce) {
		// NAO IMPLEMENTADO
	}

}
