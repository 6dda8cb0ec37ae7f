/*
 * Before an ICrudMultiTenantEntity is persisted, fills in its tenant id from the CDI MultiTenant
 * bean, but only when the id is still 0; an id that is already set is kept.
 */
package com.pelredex.crud.listener;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.ICrudMultiTenantEntity;
import com.pelredex.tenant.MultiTenant;

import javax.persistence.PrePersist;

/**
 * Listener do multitenant que seta o valor automáticamente a partir da sessão do usuario
 */
public class MultiTenantListener {

	@PrePersist
	public void prePersist(ICrudMultiTenantEntity entidade) {
		try {
			if (entidade.getMultiTenantId() == 0) {
				MultiTenant multiTenant = CdiUtils.getInstanceReference(MultiTenant.class);
				// If the session has no tenant, the error is rethrown as a RuntimeException, which
				// stops the persist instead of saving the entity with id 0.
				if (!multiTenant.exists()) {
					throw new Exception(BundleUtils.messageBundle("message.multiTenantIdNaoAdicionadoSessao"));
				}
				entidade.setMultiTenantId(multiTenant.get());
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

}
