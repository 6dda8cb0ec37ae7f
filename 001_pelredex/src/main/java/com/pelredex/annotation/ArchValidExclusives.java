package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Validação exclusiva do modelo, se preenchido deverá ter valor obrigatório um
 * dos campos conforme tamanho do arquivo, somento será utilizados em interfaces
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchValidExclusives {

	/**
	 * Chave de mensagem para utilização
	 * 
	 */
	String KEY_MESSAGE = "message.validacaoExclusivos";

	/**
	 * A sequencia será respeitada mas nem todos tem que ser obrigatórios
	 * 
	 */
	String[] attributes();
	
	/**
	 * Case Sensitive
	 */
	boolean caseSensitive() default true;
	

	/**
	 * Chave da mensagem de validação
	 */
	String message() default KEY_MESSAGE;
	
	/**
	 * Ignora atributos pré processados
	 * 
	 */
	boolean ignoreProcessor() default false;
}
