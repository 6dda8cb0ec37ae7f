package com.pelredex.util;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.BaseException;

import javax.enterprise.event.ObserverException;
import javax.persistence.OptimisticLockException;

/**
 * Classe que trata as erros e converte em {@link BaseException}
 * 
 */
public final class ExceptionUtils {

	private ExceptionUtils() {
		// private constructor
	}

	/**
	 * Trata a exceção para obtenção de um retorno de {@link BaseException}
	 * 
	 * @param classe           exceção de {@link BaseException}
	 * @param excecaoOriginal exceção original
	 * @return {@link BaseException}
	 */
	public static <T extends BaseException> T trataException(final Class<T> classe, Exception excecaoOriginal) {

		excecaoOriginal.printStackTrace();

		try {

			T retorno = classe.newInstance();

			// BaseException messages are gathered from the cause first, then from the exception
			// itself.
			if ((excecaoOriginal.getCause() != null)
					&& (BaseException.class.isAssignableFrom(excecaoOriginal.getCause().getClass()))) {

				if (!((BaseException) excecaoOriginal.getCause()).getListExceptions().isEmpty()) {

					retorno.add(((BaseException) excecaoOriginal.getCause()).getListExceptions());
				}
			}

			if (BaseException.class.isAssignableFrom(excecaoOriginal.getClass())
					&& !((BaseException) excecaoOriginal).getListExceptions().isEmpty()) {

				retorno.add(((BaseException) excecaoOriginal).getListExceptions());

			}

			// For an ObserverException, messages are collected from the BaseException it wraps.
			if (ObserverException.class.isAssignableFrom(excecaoOriginal.getClass())) {

				ObserverException oe = ((ObserverException) excecaoOriginal);

				if (BaseException.class.isAssignableFrom(oe.getCause().getClass())
						&& !((BaseException) oe.getCause()).getListExceptions().isEmpty()) {

					retorno.add(((BaseException) oe.getCause()).getListExceptions());

				}

			}

			if (excecaoOriginal instanceof OptimisticLockException) {
				retorno.add(BundleUtils.messageBundle("message.erroConcorrencia"));
			}

			// When nothing specific was gathered, the original exception is added, so the returned
			// list is never empty.
			if (retorno.getListExceptions().isEmpty()) {
				retorno.add(excecaoOriginal);
			}

			return retorno;

		} catch (InstantiationException | IllegalAccessException e) {
			// The cast is unchecked. A type mismatch shows up only where the caller uses the
			// result.
			return (T) excecaoOriginal;
		}
	}
}
