/*
 * Counts JSF phases heard as CDI events: restore-view starts and render-response ends. The counts
 * live in one application-scoped instance and are read by the components page.
 */
package com.pelredex.exemplo;

import com.pelredex.annotation.ArchApplicationScoped;
import com.pelredex.annotation.ArchJsfEventAfter;
import com.pelredex.annotation.ArchJsfEventBefore;
import com.pelredex.annotation.ArchJsfEventRenderResponse;
import com.pelredex.annotation.ArchJsfEventRestoreView;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

import javax.enterprise.event.Observes;
import javax.faces.event.PhaseEvent;

/**
 * Conta as fases JSF ouvidas, mostradas na página de componentes.
 */
@ArchApplicationScoped
public class ObservadorFases implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The counters are AtomicLong because the one application-scoped instance is updated by
	 * concurrent requests.
	 */
	private final AtomicLong restauracoes = new AtomicLong();

	private final AtomicLong renderizacoes = new AtomicLong();

	/**
	 * The qualifiers pick the event fired before restore view.
	 */
	void restaurada(@Observes @ArchJsfEventBefore @ArchJsfEventRestoreView final PhaseEvent evento) {
		restauracoes.incrementAndGet();
	}

	/**
	 * The qualifiers pick the event fired after render response, so one count equals one finished
	 * page.
	 */
	void renderizada(@Observes @ArchJsfEventAfter @ArchJsfEventRenderResponse final PhaseEvent evento) {
		renderizacoes.incrementAndGet();
	}

	public long getRestauracoes() {
		return restauracoes.get();
	}

	public long getRenderizacoes() {
		return renderizacoes.get();
	}
}
