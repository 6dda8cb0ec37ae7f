/*
 * Gives static code access to the CDI BeanManager, which is looked up once through JNDI when the
 * class loads, and to bean instances resolved by type.
 */
package com.pelredex.cdi;

import com.pelredex.util.LogUtils;

import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public final class CdiUtils {

	private static BeanManager beanManager;

	static {
		try {
			final InitialContext initialContext = new InitialContext();
			beanManager = (BeanManager) initialContext.lookup("java:comp/BeanManager");
		} catch (final NamingException e) {
			LogUtils.generate(e);
		}
	}

	private CdiUtils() {
	}

	public static BeanManager getBeanManager() {
		return beanManager;
	}

	public static <T> T getInstanceReference(final Class<T> clazz) {
		// BeanManager.resolve returns null when no bean matches, which makes bean.getScope()
		// throw.
		final Bean<T> bean = (Bean<T>) beanManager.resolve(beanManager.getBeans(clazz));
		return beanManager.getContext(bean.getScope()).get(bean, beanManager.createCreationalContext(bean));
	}

}
