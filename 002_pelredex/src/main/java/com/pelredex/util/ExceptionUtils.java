/*
 * Converts any exception into a new instance of the requested BaseException subclass by gathering
 * message lists from several places. It takes the lists of a BaseException cause, of the exception
 * itself, and of the cause behind an ObserverException, and adds a bundled concurrency message for
 * optimistic lock failures. When nothing was gathered, the original exception itself is added.
 */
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

			// The target class needs an accessible no-argument constructor; if creating it fails,
			// the catch below takes over.
			T retorno = classe.newInstance();

			if ((excecaoOriginal.getCause() != null)
					&& (BaseException.class.isAssignableFrom(excecaoOriginal.getCause().getClass()))) {

				if (!((BaseException) excecaoOriginal.getCause()).getListaExcecao().isEmpty()) {

					retorno.adiciona(((BaseException) excecaoOriginal.getCause()).getListaExcecao());
				}
			}

			// When both the exception and its cause are BaseExceptions with entries, both lists
			// are added.
			if (BaseException.class.isAssignableFrom(excecaoOriginal.getClass())
					&& !((BaseException) excecaoOriginal).getListaExcecao().isEmpty()) {

				retorno.adiciona(((BaseException) excecaoOriginal).getListaExcecao());

			}

			// An ObserverException wraps a failure raised in an event observer, so its cause's
			// list is checked too.
			if (ObserverException.class.isAssignableFrom(excecaoOriginal.getClass())) {

				ObserverException oe = ((ObserverException) excecaoOriginal);

				if (BaseException.class.isAssignableFrom(oe.getCause().getClass())
						&& !((BaseException) oe.getCause()).getListaExcecao().isEmpty()) {

					retorno.adiciona(((BaseException) oe.getCause()).getListaExcecao());

				}

			}

			if (excecaoOriginal instanceof OptimisticLockException) {
				retorno.adiciona(BundleUtils.messageBundle("message.erroConcorrencia"));
			}

			// The original is added only as a fallback, so gathered messages are not mixed with
			// the wrapper.
			if (retorno.getListaExcecao().isEmpty()) {
				retorno.adiciona(excecaoOriginal);
			}

			return retorno;

		} catch (InstantiationException | IllegalAccessException e) {
			// If the target cannot be instantiated, the original exception is returned through an
			// unchecked cast.
			return (T) excecaoOriginal;
		}
	}
}
