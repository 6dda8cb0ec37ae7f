/*
 * Writes a warning-level log entry each time an HTTP session is created or destroyed, marking the
 * start and end of the session.
 */
package com.pelredex.listener;

import com.pelredex.util.LogUtils;

import javax.servlet.annotation.WebListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Pode ser necessario registrar no web.xml
 * 
 *       <listener> <listener-class>com.pelredex.listener.StartSessionListener</listener-class> </listener>
 * 
 */
@WebListener
public class StartSessionListener implements HttpSessionListener {

	@Override
	public void sessionCreated(final HttpSessionEvent sessionEvent) {
		LogUtils.warning("INICIO SESSAO");
	}

	/**
	 * Called when the session is invalidated or times out, before it is discarded.
	 */
	@Override
	public void sessionDestroyed(final HttpSessionEvent sessionEvent) {
		LogUtils.warning("FIM SESSAO");
	}

}
