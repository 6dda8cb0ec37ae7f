/*
 * Tracks the current tenant id. set() stores it in the session information; if that fails, it
 * renames the current thread and stores the id in application information under that name. get()
 * reads the id back the same way, defaulting to 1, and remove() clears it. A fallback value is
 * visible to get() and remove() only on the thread that called set().
 */
package com.pelredex.tenant;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.ApplicationInformation;
import com.pelredex.cdi.SessionInformation;

import java.io.Serializable;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;

public class MultiTenant implements Serializable {

	private static final String MULTI_TENANT_ID = "multiTenantId";

	@Inject
	private Instance<SessionInformation> sessionInformation;

	@Inject
	private ApplicationInformation applicationInformation;

	public long get() {
		// Returned when neither store yields a value, because the variable is assigned only after
		// a lookup fully succeeds.
		long multiTenantId = 1;
		try {
			multiTenantId = (Long) sessionInformation.get().get(MULTI_TENANT_ID);
		} catch (Exception ex) {
			try {
				// Any exception from the session path lands here, including unboxing a null into
				// the primitive long. The key read is the thread name that set() gave this thread.
				multiTenantId = (Long) applicationInformation.get(Thread.currentThread().getName());
			} catch (Exception e) {
				// nao faz nada
			}
		}

		return multiTenantId;
	}

	public void set(long multiTenantId) {
		try {
			sessionInformation.get().put(MULTI_TENANT_ID, multiTenantId);
		} catch (Exception ex) {
			// The thread is renamed first so that its name equals the key written next, which is
			// the key get() and remove() look up.
			Thread.currentThread().setName(getKeyApplication(multiTenantId));
			applicationInformation.put(getKeyApplication(multiTenantId), multiTenantId);
		}

		// configurar o bundle
		BundleUtils.configBundleVariant("" + multiTenantId);
	}

	public void remove() {
		try {
			sessionInformation.get().remove(MULTI_TENANT_ID);
		} catch (Exception ex) {
			applicationInformation.remove(Thread.currentThread().getName());
		}
	}

	public void set(final String queryString) {
		if ((queryString == null) || queryString.isEmpty()) {
			return;
		} else {
			if (!queryString.contains(MULTI_TENANT_ID + "=")) {
				return;
			} else {
				// The value starts 14 characters past the match. For "a=1&multiTenantId=42&b=2"
				// the start is 18, the next '&' is at 20, and the substring is "42".
				int posicao = queryString.indexOf(MULTI_TENANT_ID + "=") + MULTI_TENANT_ID.length() + 1;
				// The id ends at the next parameter, if any.
				int tamanho = queryString.indexOf('&', posicao) < 0 ? queryString.length() : queryString.indexOf('&', posicao);

				String tenantIdStr = queryString.substring(posicao, tamanho);

				// A non-numeric or empty value makes parseLong throw NumberFormatException, so
				// nothing is stored.
				long tenantId = Long.parseLong(tenantIdStr);

				this.set(tenantId);
			}
		}
	}

	public boolean exists() {
		Long multiTenantId = get();
		// get() falls back to 1, so this is false only when a stored id is 0.
		return multiTenantId != null && multiTenantId != 0;
	}

	private String getKeyApplication(long multiTenant) {
		// For example 7 gives "multiTenantId_7".
		return MULTI_TENANT_ID + "_" + multiTenant;
	}

}
