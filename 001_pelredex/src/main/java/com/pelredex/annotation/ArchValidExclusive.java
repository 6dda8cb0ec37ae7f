package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Validação exclusiva do modelo, se preenchido deverá ter valor obrigatório um
 * dos campos conforme tamanho do arquivo, somento será utilizados em classes
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ArchValidExclusive {
	
	/**
	 * Chave de mensagem para utilização
	 * 
	 */
	String KEY_MESSAGE = "message.validacaoExclusivo";

	/**
	 * Case Sensitive
	 */
	boolean caseSensitive() default true;
	
	/**
	 * Chave da mensagem de validação
	 */
	String message() default KEY_MESSAGE;
}
