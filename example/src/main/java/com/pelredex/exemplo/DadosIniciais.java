package com.pelredex.exemplo;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Initialized;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

/**
 * Os clientes que o diálogo de seleção oferece, gravados ao iniciar a aplicação.
 */
public class DadosIniciais {

	@Inject
	private ClienteFacade clienteFacade;

	void inicia(@Observes @Initialized(ApplicationScoped.class) final Object contexto) {
		if (clienteFacade.count() == 0) {
			clienteFacade.insert(new Cliente("C01", "Ana Souza"));
			clienteFacade.insert(new Cliente("C02", "Bruno Lima"));
			clienteFacade.insert(new Cliente("C03", "Carla Dias"));
		}
	}
}
