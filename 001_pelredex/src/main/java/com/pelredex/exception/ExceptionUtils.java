/*
 * Converts any exception into a new instance of a requested BaseException subtype, and logs the
 * original first. Error lists are copied into the new instance from the original, from its cause,
 * and from the cause of a CDI ObserverException. An optimistic lock failure adds the bundle's
 * concurrency message. If nothing was gathered, the original itself becomes the only entry.
 */
package com.pelredex.exception;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.util.LogUtils;

import javax.enterprise.event.ObserverException;
import javax.persistence.OptimisticLockException;

public final class ExceptionUtils {

	private ExceptionUtils() {
	}

	// Converte a exceção recebida para o tipo informado, reunindo as mensagens de erro.
	public static <T extends BaseException> T trataException(final Class<T> classe, final Exception excecaoOriginal) {
		LogUtils.generate(excecaoOriginal);
		try {
			// newInstance needs a no-argument constructor; every BaseException of the framework has
			// one.
			final T retorno = classe.newInstance();
			// The cause's class is tested against BaseException before the cast, so a cause of any
			// other type is skipped instead of raising ClassCastException.
			if (excecaoOriginal.getCause() != null
					&& BaseException.class.isAssignableFrom(excecaoOriginal.getCause().getClass())
					&& !(((BaseException) excecaoOriginal.getCause()).getListaExcecao().isEmpty())) {
				retorno.adiciona(((BaseException) excecaoOriginal.getCause()).getListaExcecao());
			}
			if (BaseException.class.isAssignableFrom(excecaoOriginal.getClass())
					&& !(((BaseException) excecaoOriginal).getListaExcecao().isEmpty())) {
				retorno.adiciona(((BaseException) excecaoOriginal).getListaExcecao());
			}
			// Exceções geradas por eventos CDI.
			if (ObserverException.class.isAssignableFrom(excecaoOriginal.getClass())) {
				final ObserverException oe = (ObserverException) excecaoOriginal;
				if (oe.getCause() != null
						&& BaseException.class.isAssignableFrom(oe.getCause().getClass())
						&& !(((BaseException) oe.getCause()).getListaExcecao().isEmpty())) {
					retorno.adiciona(((BaseException) oe.getCause()).getListaExcecao());
				}
			}
			if (excecaoOriginal instanceof OptimisticLockException) {
				retorno.adiciona(BundleUtils.messageBundle("message.erroConcorrencia"));
			}
			// On this path the result always leaves with at least one entry; for example, a plain
			// NullPointerException yields a list that holds just that exception.
			if (retorno.getListaExcecao().isEmpty()) {
				retorno.adiciona(excecaoOriginal);
			}
			return retorno;
		} catch (InstantiationException | IllegalAccessException e) {
			LogUtils.warning("ERRO TRATAMENTO ERRO(S): " + e);
			return (T) excecaoOriginal;
		}
	}
}
