/*
 * Checks that the tenant chosen through MultiTenant decides which Documento rows the facade reads
 * and which tenant id an insert receives. It also checks that user and tenant values set inside a
 * bound CDI session stay in that session, while values set outside live at application level. The
 * first test switches tenants between calls on the same facade. The second activates a Weld bound
 * session over a plain map, then falls back to the application values once the session ends.
 */
package com.pelredex.crud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pelredex.cdi.ApplicationInformation;
import com.pelredex.cdi.SessionInformation;
import com.pelredex.crud.Cadastros.DocumentoFacade;
import com.pelredex.servidor.ServidorCdi;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;

import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.junit.jupiter.api.Test;

/**
 * Tenants and the session state, in and out of a user's session.
 */
class MultiTenantTest {

	@Test
	void eachTenantSeesOnlyItsRows() {
		ServidorCdi.login(7);
		final MultiTenant multiTenant = ServidorCdi.bean(MultiTenant.class);
		final DocumentoFacade facade = ServidorCdi.bean(DocumentoFacade.class);
		try {
			// Each insert takes the tenant that is current at that moment, so the two documents
			// end up in tenants 1 and 2.
			multiTenant.set(1);
			facade.insert(new Documento("contrato um"));
			multiTenant.set(2);
			final Documento dois = facade.insert(new Documento("contrato dois"));

			assertEquals(2L, dois.getMultiTenantId());
			assertEquals(List.of("contrato dois"), descricoes(facade));
			multiTenant.set(1);
			assertEquals(List.of("contrato um"), descricoes(facade));
			// the tenant of an address whose query string goes on after it
			multiTenant.set("pagina=1&multiTenantId=2&aba=3");
			assertEquals(List.of("contrato dois"), descricoes(facade));
		} finally {
			// Restores tenant 1 so that later tests on the same server do not inherit tenant 2.
			multiTenant.set(1);
		}
	}

	@Test
	void sessionStoreAndApplicationFallback() {
		final UserInformation userInformation = ServidorCdi.bean(UserInformation.class);
		final MultiTenant multiTenant = ServidorCdi.bean(MultiTenant.class);
		final IUser foraDaSessao = () -> 1L;
		userInformation.set(foraDaSessao);
		// Set before any session is active, so both values land in application scope and later
		// become the fallback.
		multiTenant.set(1);

		final BoundSessionContext sessao = CDI.current().select(BoundSessionContext.class, BoundLiteral.INSTANCE).get();
		final Map<String, Object> armazenamento = new HashMap<>();
		// The map serves as the session's storage; it is associated before activation.
		sessao.associate(armazenamento);
		sessao.activate();
		try {
			final IUser naSessao = () -> 2L;
			userInformation.set(naSessao);
			multiTenant.set(5);
			assertSame(naSessao, userInformation.get());
			assertEquals(5L, multiTenant.get());
			assertSame(naSessao, ServidorCdi.bean(SessionInformation.class).get("userInformation"));
			// The application scope still holds the user set outside the session, untouched by the
			// session value.
			assertSame(foraDaSessao, ServidorCdi.bean(ApplicationInformation.class).get("userInformation"));
			userInformation.remove();
			// remove clears only the session value. While the session is active, get then returns
			// null rather than the application value.
			assertNull(userInformation.get());
		} finally {
			sessao.deactivate();
			// Deactivates and then dissociates, the reverse of the setup order.
			sessao.dissociate(armazenamento);
		}

		// With no active session, reads fall back to the application values set before it.
		assertSame(foraDaSessao, userInformation.get());
		assertEquals(1L, multiTenant.get());
	}

	private static List<String> descricoes(final DocumentoFacade facade) {
		return facade.searchAll().stream().map(Documento::getDescricao).collect(Collectors.toList());
	}
}
