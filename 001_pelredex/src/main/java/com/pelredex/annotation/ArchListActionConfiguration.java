package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Configuração do list-view principal
 * 
 *
 */
// ENTIDADE
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchListActionConfiguration {

	/**
	 * Se falso não chama o {@link ControllerAbstract#executePosConstruct()} e o
	 * {@link CrudAbstractBean#executePosConstructAllScreen()}}, recomendado em
	 * casos de performance, colocando método nos botões {@link ArchMenuReportExtra}
	 * , {@link ArchMenuDownloadExtra} ou {@link ArchMenuActionExtra}
	 * 
	 */
	boolean executePosConstruct() default true;

	/**
	 * insert é válido
	 * 
	 */
	boolean allowInsert() default true;

	/**
	 * clone é válido
	 * 
	 */
	boolean allowClone() default true;

	/**
	 * change é válido
	 * 
	 */
	boolean allowChange() default true;

	/**
	 * consult é válido
	 * 
	 */
	boolean allowConsult() default true;

	/**
	 * delete é válido
	 * 
	 */
	boolean allowDelete() default true;

	/**
	 * campos que desejam ser exportados ou relatórios, referenciar pelo "title"
	 * anotação {@code ArchColumnDataTable}, caso em branco, no futuro será
	 * colocadas todas&lt;/br&gt; posição será respeitada e todos campos serão
	 * utilizados até os não vinculados as anotações
	 * 
	 */
	String[] fields() default {};

	/**
	 * Ações específicas no click do botão acionado, ordem não é validada na
	 * especificação
	 * 
	 */
	ArchMenuActionExtra[] menusAcoesExtra() default {};

	/**
	 * relatórios específicos, ordem não é validada na especificação
	 * 
	 */
	ArchMenuReportExtra[] menusRelatoriosExtra() default {};

	/**
	 * download específicos, ordem não é validada na especificação
	 * 
	 */
	ArchMenuDownloadExtra[] menusDownloadsExtra() default {};

	/**
	 * Ações específicas no click da grid selecionada, ordem não é validada na
	 * especificação
	 * 
	 */
	ArchMenuActionSelected[] menusAcoesSelecionado() default {};
}
