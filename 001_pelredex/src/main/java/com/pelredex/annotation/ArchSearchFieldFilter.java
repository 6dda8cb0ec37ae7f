package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Anotação para tipos que definem os atributos filtráveis
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ArchSearchFieldFilter {
    /**
     * Atributos a serem filtrados
     */
    String[] attributes() default {};
}
