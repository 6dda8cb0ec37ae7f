package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * Esta anotação archConfidential será interpretada para de alguma forma ocultar
 * alguns atributos/campos que contiverem. É necessário criar o processor caso
 * queira ocultar. Este processor é definido pela propriedade
 * {@link ArchParam#KEY_CONFIDENTIAL_PROCESSOR_CLASS}. É necessário que a classe
 * seja
 * {@link com.pelredex.processor.ApplicationReadConfidentialProcessorBeanInf}
 * 
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchConfidential {

}
