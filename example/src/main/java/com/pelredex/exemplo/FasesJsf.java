/*
 * Reuses EventJsfPhase to publish JSF phases as events, answering false to saveLog.
 */
package com.pelredex.exemplo;

import com.pelredex.jsf.listener.EventJsfPhase;

/**
 * Publica as fases JSF como eventos CDI (registrado no faces-config.xml).
 */
public class FasesJsf extends EventJsfPhase {

	private static final long serialVersionUID = 1L;

	@Override
	protected boolean saveLog() {
		return false;
	}
}
