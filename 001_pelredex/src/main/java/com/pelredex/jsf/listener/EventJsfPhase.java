/*
 * Republishes each JSF lifecycle phase transition as a CDI event, so observers can react to a
 * given phase and moment. beforePhase and afterPhase both route into executeEvent with a before or
 * after qualifier. executeEvent adds a second qualifier for the phase and fires the PhaseEvent
 * through the injected Event. Subclasses, registered as phase listeners, only decide through
 * saveLog whether each transition is also logged.
 */
package com.pelredex.jsf.listener;

import com.pelredex.annotation.ArchJsfEventAfter;
import com.pelredex.annotation.ArchJsfEventApplyRequestValues;
import com.pelredex.annotation.ArchJsfEventBefore;
import com.pelredex.annotation.ArchJsfEventInvokeApplication;
import com.pelredex.annotation.ArchJsfEventProcessValidations;
import com.pelredex.annotation.ArchJsfEventRenderResponse;
import com.pelredex.annotation.ArchJsfEventRestoreView;
import com.pelredex.annotation.ArchJsfEventUpdateModelValues;
import com.pelredex.util.LogUtils;

import java.lang.annotation.Annotation;

import javax.enterprise.event.Event;
import javax.enterprise.util.AnnotationLiteral;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.inject.Inject;

public abstract class EventJsfPhase implements PhaseListener {

	@Inject
	private Event<PhaseEvent> event;

	@Override
	public PhaseId getPhaseId() {
		// ANY_PHASE makes the container call both hooks around every lifecycle phase, not just
		// one.
		return PhaseId.ANY_PHASE;
	}

	@Override
	public void afterPhase(final PhaseEvent event) {
		this.executeEvent(event, new AnnotationLiteral<ArchJsfEventAfter>() {
		});

	}

	@Override
	public void beforePhase(final PhaseEvent event) {
		this.executeEvent(event, new AnnotationLiteral<ArchJsfEventBefore>() {
		});
	}

	@SuppressWarnings("unchecked")
	public void executeEvent(final PhaseEvent phaseEvent, final Annotation qualifyBeforeAfter) {

		if (this.saveLog()) {
			String moment;
			// Only the before qualifier is recognised; any other qualifier passed in is logged as
			// AFTER.
			if (qualifyBeforeAfter.annotationType() == ArchJsfEventBefore.class) {
				moment = "BEFORE";
			} else {
				moment = "AFTER";
			}
			// The log line holds the phase ordinal, its name and the moment, in that order.
			LogUtils.generate("PHASE " + phaseEvent.getPhaseId().getOrdinal() + " " + phaseEvent.getPhaseId().getName() + " " + moment);
		}

		final Annotation qualifyPhase;

		// Phase ids are compared one by one to pick the qualifier that matches the current phase.
		if (PhaseId.RESTORE_VIEW.equals(phaseEvent.getPhaseId())) {
			qualifyPhase = new AnnotationLiteral<ArchJsfEventRestoreView>() {
			};
		} else if (PhaseId.APPLY_REQUEST_VALUES.equals(phaseEvent.getPhaseId())) {
			qualifyPhase = new AnnotationLiteral<ArchJsfEventApplyRequestValues>() {
			};
		} else if (PhaseId.PROCESS_VALIDATIONS.equals(phaseEvent.getPhaseId())) {
			qualifyPhase = new AnnotationLiteral<ArchJsfEventProcessValidations>() {
			};
		} else if (PhaseId.UPDATE_MODEL_VALUES.equals(phaseEvent.getPhaseId())) {
			qualifyPhase = new AnnotationLiteral<ArchJsfEventUpdateModelValues>() {
			};
		} else if (PhaseId.INVOKE_APPLICATION.equals(phaseEvent.getPhaseId())) {
			qualifyPhase = new AnnotationLiteral<ArchJsfEventInvokeApplication>() {
			};
		} else if (PhaseId.RENDER_RESPONSE.equals(phaseEvent.getPhaseId())) {
			qualifyPhase = new AnnotationLiteral<ArchJsfEventRenderResponse>() {
			};
		} else {
			qualifyPhase = null;
		}

		// Chaining two select calls combines the qualifiers, so the event reaches observers that
		// match both the moment and the phase.
		this.event.select(qualifyBeforeAfter).select(qualifyPhase).fire(phaseEvent);
	}

	/**
	 * Metodo feito com proposito de geracao de log.
	 * 
	 * @return TRUE gera log, FALSE nao gera log
	 */
	protected abstract boolean saveLog();

}
