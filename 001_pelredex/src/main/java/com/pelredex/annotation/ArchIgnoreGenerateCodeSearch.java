package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Implementação padrão {@link CrudListAbstractBean#generateCodeSearch()}
 * 
 *
 */
// ENTIDADE
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchIgnoreGenerateCodeSearch {

}
