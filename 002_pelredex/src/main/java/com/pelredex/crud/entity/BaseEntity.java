package com.pelredex.crud.entity;

import com.pelredex.annotation.ArchLookup;
import com.pelredex.bpm.TaskBpm;
import com.pelredex.crud.listener.ConfidentialListener;
import com.pelredex.crud.listener.DeleteListener;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;

import javax.persistence.EmbeddedId;
import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.metamodel.StaticMetamodel;

/**
 *
 * Entidade base da arquitetura.<br>
 * Todas as entidades JPA devem herdar desta classe, pois desta maneira deixará
 * a manutenção do código mais fácil e intuitiva.<br>
 * Automaticamente você já usufruirá dos listeners de criptografia e exclusão
 * e implementações automáticas para melhor usabilidade.
 *
 */
@MappedSuperclass
@EntityListeners({ ConfidentialListener.class, DeleteListener.class })
@StaticMetamodel(BaseEntity.class)
public abstract class BaseEntity implements IBaseEntity, Comparable<BaseEntity> {

	// Both JPA and Java serialization skip this field. It starts empty, so isStartedWorkFlow is
	// false until setTask is called. setTask must receive an Optional, never null, because
	// isStartedWorkFlow calls isPresent on it.
	@Transient
	private transient Optional<TaskBpm> task = Optional.empty();

	@Transient
	private boolean endTaskWorkFlow;

	@Transient
	private boolean selecionado;

	/**
	 *
	 * Diz se o WorkFlow foi iniciado.<br>
	 * Esse método verificará a variável privada "task" se ela possuir uma instância,
	 * então retornará true.
	 *
	 * @return isStartedWorkFlow
	 */
	@Override
	public boolean isStartedWorkFlow() {
		return task.isPresent();
	}

	/**
	 *
	 * Obtém a tarefa (task) feita no processo
	 *
	 * @return task
	 */
	@Override
	public Optional<TaskBpm> getTask() {
		return task;
	}

	/**
	 *
	 * atribui uma task para o processo.
	 *
	 * @param task
	 */
	@Override
	public void setTask(final Optional<TaskBpm> task) {
		this.task = task;
	}

	/**
	 *
	 * Diz se a task terminou seu workflow
	 *
	 * @return endTaskWorkFlow
	 */
	@Override
	public boolean isEndTaskWorkFlow() {
		return endTaskWorkFlow;
	}

	/**
	 *
	 * seta isEndTaskWorkFlow (para saber se o processo terminou)
	 *
	 * @param endTaskWorkFlow
	 */
	@Override
	public void setEndTaskWorkFlow(final boolean endTaskWorkFlow) {
		this.endTaskWorkFlow = endTaskWorkFlow;
	}

	/**
	 *
	 * Diz se a instância está selecionada na tabela JSF.<br>
	 * Esta variável serve para pegar a linha selecionada na tabela
	 * de pesquisa do JSF
	 *
	 * @return isSelecionado
	 */
	@Override
	public boolean isSelecionado() {
		return selecionado;
	}

	/**
	 *
	 * seta se esta instância está selecionada
	 *
	 * @param selecionado
	 */
	@Override
	public void setSelecionado(final boolean selecionado) {
		this.selecionado = selecionado;
	}

	/**
	 *
	 * Obtém o código deste registro, lido do atributo indicado em
	 * {@link ArchLookup#codeAttribute()}.
	 *
	 * @return codigo
	 */
	@Override
	public String getCodigoLookup() {

		// The annotation is read from the runtime class. Without @ArchLookup a warning is logged
		// and null is returned. A null attribute value also gives null.
		final ArchLookup lookup = getClass().getAnnotation(ArchLookup.class);

		if (lookup == null) {
			mensagemLogSemLookup();
			return null;
		} else {

			final Object valor = ReflectionUtils.getValueByName(this, lookup.codeAttribute());

			if (valor == null) {
				return null;
			} else {
				return valor.toString();
			}
		}
	}

	/**
	 *
	 * Obtém a descrição (nome) exibida para este registro no dropdown.<br>
	 * Utilize para preencher dropdowns a partir de uma coleção de instâncias dessa
	 * classe.
	 *
	 * @return descricao
	 */
	@Override
	public String getDescriptionLookup() {

		final ArchLookup lookup = getClass().getAnnotation(ArchLookup.class);

		if (lookup == null) {
			mensagemLogSemLookup();
			return null;
		} else {

			// If a field named descriptionAttribute exists, its value is read directly. Otherwise
			// a getter with that name is invoked, so a description can be computed without a
			// backing field.
			if (ReflectionUtils.getListFields(this, true, true).stream()
					.anyMatch(f -> f.getName().equals(lookup.descriptionAttribute()))) {
				final Object valor = ReflectionUtils.getValueByName(this, lookup.descriptionAttribute());

				if (valor == null) {
					return null;
				} else {
					return valor.toString();
				}
			} else {

				final Method methodGetter = ReflectionUtils.getGetter(this, lookup.descriptionAttribute());

				try {
					final Object valor = methodGetter.invoke(this);

					if (valor == null) {
						return null;
					} else {
						return valor.toString();
					}
				} catch (final Exception ex) {
					ex.printStackTrace();
					return null;
				}
			}

		}
	}

	/**
	 *
	 * Método que obtém a descrição caso esteja preenchida qualquer colecao de dados
	 * (como lista) com esta entidade respectiva.
	 *
	 * @return descriptionCollection
	 */
	@Override
	public String getDescriptionCollection() {
		return getDescriptionLookup();
	}

	/**
	 *
	 * Compara duas instâncias utilizando seus ids como parâmetro.
	 *
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(final Object anotherInstance) {

		// Tipos iguais?
		if (anotherInstance != null && this.getClass().equals(anotherInstance.getClass())) {

			// Possui @Id na entidade?
			final Optional<Field> fieldId = Arrays.stream(this.getClass().getDeclaredFields())
					.filter(f -> f.getAnnotation(Id.class) != null).findAny();

			// getDeclaredFields only sees the concrete class. An @Id declared in a superclass is
			// not found here, so the check moves on to @EmbeddedId and then to getId().
			if (fieldId.isPresent()) {

				final Object idThis = ReflectionUtils.getValueByField(this, fieldId.get());
				final Object idAnotherIstance = ReflectionUtils.getValueByField(anotherInstance, fieldId.get());

				// If either id is null the instances are not equal, so unsaved instances never
				// match one another.
				if (idThis == null || idAnotherIstance == null) {
					return false;

					// Tipos primitivos? (chegam encapsulados, compara-se o valor)
				} else {

					if (fieldId.get().getType().isPrimitive()) {
						return idThis.equals(idAnotherIstance);

						// Tipos objetos
					} else {
						return idThis.equals(idAnotherIstance);
					}
				}

				// senao, possui @EmbeddedId na entidade?
			} else {

				final Optional<Field> fieldEmbeddedId = Arrays.stream(this.getClass().getDeclaredFields())
						.filter(f -> f.getAnnotation(EmbeddedId.class) != null).findAny();

				if (fieldEmbeddedId.isPresent()) {

					final Object embeddedIdThis = ReflectionUtils.getValueByField(this, fieldEmbeddedId.get());
					final Object embeddedIdAnotherIstance = ReflectionUtils.getValueByField(anotherInstance,
							fieldEmbeddedId.get());

					if (embeddedIdThis == null || embeddedIdAnotherIstance == null) {
						return false;

						// Tipos primitivos? (chegam encapsulados, compara-se o valor)
					} else {

						if (fieldEmbeddedId.get().getType().isPrimitive()) {
							return embeddedIdThis.equals(embeddedIdAnotherIstance);

							// Tipos objetos
						} else {
							return embeddedIdThis.equals(embeddedIdAnotherIstance);
						}
					}

					// senao, compara-se o getId();
				} else {
					// The cast cannot fail because the runtime classes were already checked to be
					// identical.
					return getId() != null && getId().equals(((IBaseEntity) anotherInstance).getId());
				}
			}

		} else {
			// A null argument or any other runtime class, including a subclass, is never equal.
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Only getId() feeds the hash. For a Long id of 5 the result is 31 + 5 = 36, and a null id
		// gives 31.
		int result = 1;
		result = 31 * result + (getId() != null ? getId().hashCode() : 0);

		return result;
	}

	/**
	 *
	 * Compara duas instâncias utilizando seus ids como parâmetro.
	 *
	 */
	@Override
	public int compareTo(final BaseEntity anotherInstance) {

		// When the instances are not equal, both ids must be non-null because they are unboxed
		// with longValue(). Unequal instances never return 0.
		if (equals(anotherInstance)) {
			return 0;
		} else {
			return getId().longValue() < anotherInstance.getId().longValue() ? -1 : 1;
		}
	}

	@Override
	public String toString() {
		// With no id, this falls back to Object's class@hash form.
		return getId() == null ? super.toString() : getId().toString();
	}

	/**
	 *
	 * Mensagem indicando que, se não existir lookup, não será possível
	 * executar a pesquisa
	 */
	private void mensagemLogSemLookup() {
		LogUtils.warning("Classe " + this.getClass().getSimpleName()
				+ " NAO POSSUI ANOTACAO @ArchLookup SENDO IMPOSSIVEL EXECUTAR A PESQUISA");
	}
}
