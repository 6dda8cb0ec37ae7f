/*
 * Before an entity is first persisted, fills in its tenant id from the CDI MultiTenant bean.
 */
package com.pelredex.crud.listener;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.ICrudMultiTenantEntity;
import com.pelredex.exception.MultiTenantException;
import com.pelredex.tenant.MultiTenant;

import javax.persistence.PrePersist;

public class MultiTenantListener {

	@PrePersist
	public void prePersist(Object object) {
		// The cast is outside the try, so a non-tenant entity fails with a plain
		// ClassCastException rather than a MultiTenantException.
		ICrudMultiTenantEntity entity = (ICrudMultiTenantEntity) object;

		try {

			// Zero means the id is unset; a non-zero id already set by the caller is kept. If no
			// tenant exists in the session, the insert fails.
			if (entity.getMultiTenantId() == 0L) {
				MultiTenant multiTenant = CdiUtils.getInstanceReference(MultiTenant.class);
				if (!multiTenant.exists()) {
					throw new MultiTenantException(BundleUtils.messageBundle("message.multiTenantIdNaoAdicionadoSessao"));
				}
				entity.setMultiTenantId(multiTenant.get());
			}

		} catch (Exception ex) {
			// Only the message survives the rewrap; the original exception is dropped as a cause.
			throw new MultiTenantException(ex.getMessage());
		}

	}

}
