package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <code>ArchSearchFieldShow</code> Usado para definir o prazo do registro que
 * será utilizado no hover da pesquisa, todo registro será um link para a página
 * de consulta. Se entitero hoverLink é definido com atributos da entidade mestre
 * (deve escolher apenas uma página)
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchSearchFieldShow {

	/**
	 * código de identificação do atributo
	 * 
	 */
	String[] attributeOrId();
}
