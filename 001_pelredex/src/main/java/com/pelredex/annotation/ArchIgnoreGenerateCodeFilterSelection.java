package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Implementação padrão do {@link CrudFilterSelectionAbstractBean} caso não tenha
 * {@link ArchDetail} ou mais de um. Ignora todos os códigos gerados pela classe
 * {@link CrudFilterSelectionAbstractBean}
 * 
 *
 */
// ENTIDADE
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchIgnoreGenerateCodeFilterSelection {

}
