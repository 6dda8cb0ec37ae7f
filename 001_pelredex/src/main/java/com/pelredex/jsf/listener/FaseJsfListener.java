/*
 * Logs the start and the end of every JSF lifecycle phase, writing the phase id before and after
 * each one.
 */
package com.pelredex.jsf.listener;

import com.pelredex.util.LogUtils;

import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

public class FaseJsfListener implements PhaseListener {

	@Override
	public PhaseId getPhaseId() {
		// ANY_PHASE makes both hooks run around each phase of the lifecycle.
		return PhaseId.ANY_PHASE;
	}

	@Override
	public void beforePhase(final PhaseEvent event) {
		LogUtils.generate("INICIANDO FASE: " + event.getPhaseId());
	}

	@Override
	public void afterPhase(final PhaseEvent event) {
		LogUtils.generate("FINALIZANDO FASE: " + event.getPhaseId());
	}

}
