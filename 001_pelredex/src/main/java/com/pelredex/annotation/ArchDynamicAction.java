package com.pelredex.annotation;

import com.pelredex.type.StyleClassButtonActionType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * <code>ArchDynamicAction</code> Este tipo não é sobrecarregável posição do
 * botão é definido maior que os botões padrões do {@link ArchListAction}
 * 
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ArchDynamicAction {

	/**
	 * Ordem do botão, será ordenado entre as ações
	 * 
	 */
	int order() default 5;

	/**
	 * Identificação única da ação do botão
	 * 
	 */
	String id();

	/**
	 * Título do botão, utilize chave internacionalização {@code #{label.cancel}}
	 * 
	 */
	String title();

	/**
	 * Se for especificado este evaluteRenderize será ignorado Validação booleana
	 * para definir a renderização do botão, o id ({@code #id}) no retorno é
	 * obrigatório Ex:
	 * {@code #{create.estadoAtual eq 'PROPOSTA' || create.estadoAtual eq 'CARTEIRA' ? null : create.stateMachineInstance}}
	 * 
	 */
	String elRendered() default "#{(() -> true)()}";

	/**
	 * Se for especificado esta classe será dar preferencia ao elDisabled
	 * Validação booleana para definir a desabilitação do botão, o id ({@code #id})
	 * no retorno é obrigatório Ex:
	 * {@code #{create.estadoAtual eq 'PROPOSTA' || create.estadoAtual eq 'CARTEIRA' ? null : create.stateMachineInstance}}
	 * 
	 */
	String elDisabled() default "#{(() -> false)()}";

	/**
	 * Se for definido este evaluteRendered será a prioridade do elRendered Supplier
	 * que define se o botão será desenhado e será ignorado o elRendered
	 * 
	 */
	Class<? extends Predicate> evaluateRendered() default Predicate.class;

	/**
	 * Se for definido este evaluteDisabled será a prioridade do elDisabled Supplier
	 * que define se o botão será habilitado e será ignorado o elDisabled
	 * 
	 */
	Class<? extends Predicate> evaluateDisabled() default Predicate.class;

	/**
	 * Ícone do botão
	 */
	String icon() default "";

	/**
	 * Tipo de css a ser aplicado no botão
	 * 
	 */
	StyleClassButtonActionType styleClass() default StyleClassButtonActionType.SUCCESS;
}
