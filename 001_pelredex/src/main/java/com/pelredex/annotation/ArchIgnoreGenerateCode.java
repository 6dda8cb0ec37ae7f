package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Ignora todos os códigos gerado baseado na classe {@link ArchCrudAbstractBean}
 * 
 *
 */
// ENTIDADE
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchIgnoreGenerateCode {

}
