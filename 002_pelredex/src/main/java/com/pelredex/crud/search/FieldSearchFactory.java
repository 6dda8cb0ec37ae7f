package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.IBaseListAction;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * Builds FieldSearch entries from ArchSearchField annotations. Each entry is stored under the id
 * from createId, which sees the map as filled so far, so the call order below decides which source
 * is processed first.
 */
final class FieldSearchFactory extends BaseFieldSearchFactory {

	@Override
	void createFieldSearch(Class<?> classAction, Class<?> classEntity, Map<String, FieldSearch> mapFieldSearch) {
		// Sources run in this order: entity attributes, entity class, entity package, then the
		// action class. A null classAction only skips the last step.
		createFromFields(classEntity, mapFieldSearch); 
		createFromClass(classEntity, mapFieldSearch); 
		createFromPackage(classEntity, mapFieldSearch);
		if (classAction != null) {
			createFromClass(classAction, mapFieldSearch);
		}
	}
	
	/**
	 * Cria os campos de pesquisa com base em atributos com a annotation ArchSearchField.
	 * 
	 * @param classActionEntity Classe da Action ou Entidade
	 */
	private void createFromFields(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		//Para cada atributo da classe
		for (Field field : ReflectionUtils.getArrayFields(classActionEntity, true, true)) {
			//Adiciona dados do ArchSearchField
			ArchSearchField[] searchFields = field.getAnnotationsByType(ArchSearchField.class);
			// The annotation is repeatable, so one attribute can give several entries. The Field
			// is passed on so its name and type can fill in what the annotation leaves empty.
			Arrays.stream(searchFields).forEach(searchField -> createFieldSearch(null, classActionEntity, searchField, field, mapFieldSearch));
			//Adiciona dados do ArchSearchTab
			ArchSearchTab[] searchTabs = field.getAnnotationsByType(ArchSearchTab.class);
			for (ArchSearchTab searchTab : searchTabs) {
				searchFields = searchTab.searchFields();
				// Fields nested in an ArchSearchTab on an attribute take that tab's name and order
				// instead of the main tab.
				Arrays.stream(searchFields).forEach(searchField -> createFieldSearch(searchTab, classActionEntity, searchField, field, mapFieldSearch));
			}
		}
	}
	
	/**
	 * Cria os campos de pesquisa com base em annotations ArchSearchField definidas no package "package-info.java".
	 * 
	 * @param classActionEntity Classe da Action ou Entidade
	 */
	private void createFromPackage(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		Class<?> classEntity;
		// For a list action, the attribute is looked up on its first generic type argument. The
		// package is still read from the class passed in.
		if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
			classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
		} else {
			classEntity = classActionEntity;
		}
		//Adiciona dados do ArchSearchField
		createFromSearchTab(null, classActionEntity.getPackage().getAnnotationsByType(ArchSearchField.class), classEntity, mapFieldSearch);
		//Adiciona dados do ArchSearchTab
		for (ArchSearchTab searchTab : classActionEntity.getPackage().getAnnotationsByType(ArchSearchTab.class)) {
			createFromSearchTab(searchTab, searchTab.searchFields(), classEntity, mapFieldSearch);
		}
	}
	
	/*
	 * Método capaz de gerar as ArchSearchField definidas em pacote, 
	 * ignorando as que se referem a outra entidade; os dados são repassados e o método constrói o searchField 
	 */
	private void createFromSearchTab(ArchSearchTab searchTab, ArchSearchField[] searchFields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (ArchSearchField anotacao : searchFields) {
			// Package annotations naming another entity are skipped. void.class means the current
			// entity.
			if ((anotacao.clazzEntity() == void.class) || (anotacao.clazzEntity() == classActionEntity)) {
				Field field;
				if (anotacao.clazzEntity() != void.class) {
					field = ReflectionUtils.getField(anotacao.clazzEntity(), anotacao.attribute(), true);
				} else {
					field = ReflectionUtils.getField(classActionEntity, anotacao.attribute(), true);
				}
				createFieldSearch(searchTab, classActionEntity, anotacao, field, mapFieldSearch);
			}
		}
	}
	
	/**
	 * Cria os campos de pesquisa com base em annotations ArchSearchField definidas diretamente na classe. 
	 * 
	 * @param classActionEntity Classe da Action ou Entidade
	 */
	private void createFromClass(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		//Adiciona dados do ArchSearchField
		createFromClass(null, classActionEntity.getAnnotationsByType(ArchSearchField.class), classActionEntity, mapFieldSearch);
		//Adiciona dados do ArchSearchTab
		for (ArchSearchTab searchTab : classActionEntity.getAnnotationsByType(ArchSearchTab.class)) {
			createFromClass(searchTab, searchTab.searchFields(), classActionEntity, mapFieldSearch);
		}
	}
	
	/*
	 * Método capaz de gerar as ArchSearchField definidas na classe; 
	 * os dados são repassados e o método constrói o searchField 
	 */
	private void createFromClass(ArchSearchTab searchTab, ArchSearchField[] searchFields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (ArchSearchField anotacao : searchFields) {
			Class<?> classEntity;
			// Unlike package annotations, class annotations naming another entity are not skipped.
			// The attribute is resolved on that entity.
			if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
				classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
			} else {
				classEntity = classActionEntity;
			}
			Field field;
			if (anotacao.clazzEntity() == void.class) {
				field = ReflectionUtils.getField(classEntity, anotacao.attribute(), false);
			} else {
				field = ReflectionUtils.getField(anotacao.clazzEntity(), anotacao.attribute(), false);
			}
			createFieldSearch(searchTab, classActionEntity, anotacao, field, mapFieldSearch);
		}
	}
	
	/**
	 * Cria um objeto {@link FieldSearch} baseado na annotation {@link ArchSearchField} de um {@link Field} respectivo.
	 * 
	 * @param searchTab Aba do campo ou null para a aba principal
	 * @param clazzEntity Action ou entidade associada ao search.
	 * @param archSearchField Objeto que possui os dados de configuração
	 * @param field Atributo associado ou null
	 * @param mapFieldSearch Mapa que recebe o campo criado
	 */
	private void createFieldSearch(ArchSearchTab searchTab, Class<?> clazzEntity, ArchSearchField archSearchField, 
			Field field, Map<String, FieldSearch> mapFieldSearch) {
		// An empty attribute falls back to the field's name. With no field it stays empty, so the
		// label key becomes just "label.".
		String atributo = (archSearchField.attribute().isEmpty() && field != null) ? field.getName() : archSearchField.attribute();
		// Without a label the bundle key is derived from the attribute, e.g. "nome" gives
		// "label.nome".
		String descricao = (archSearchField.label() != null) && (!archSearchField.label().isEmpty()) ? archSearchField.label() : "label.".concat(atributo);
		descricao = BundleUtils.messageBundle(descricao);
		String id = this.createId(clazzEntity, archSearchField.annotationType(), archSearchField.id(), atributo, mapFieldSearch);
		Class<?> attributeType = null;
		// The field's declared type takes precedence over enumeration().
		if (field != null) {
			attributeType = field.getType();
		} 
		if (attributeType == null) {
			attributeType = archSearchField.enumeration();
		}
		if (attributeType == null) {
			LogUtils.warning("ARCH WARNING: @ArchSearchField não identificou o tipo de campo " + archSearchField);
			attributeType = String.class;
		}
		ConditionSearchType condition = archSearchField.condition();
		// EQUAL on a string-type field is turned into STARTS_WITH, so such a filter matches
		// prefixes, not whole values.
		if ((condition == ConditionSearchType.EQUAL) && (archSearchField.type().isString())) {
			condition = ConditionSearchType.STARTS_WITH;
		}
		// Hidden fields get no clear button. Without a tab the entry goes to "label.principal"
		// with order 0.
		mapFieldSearch.put(id, FieldSearch.createInstance()
			.withAnnotation(ArchSearchField.class)
			.setClearValueByButton(!archSearchField.hide())
			.withClassAttribute(attributeType)
			.withType(archSearchField.type())
			.withId(id)
			.withAttribute(atributo)
			.withDescription(descricao)
			.withCondition(condition)
			.withHide(archSearchField.hide())
			.withVisibleCondition(archSearchField.visibleCondition())
			.withDisabledCondition(archSearchField.disableCondition())
			.withLine(archSearchField.row())
			.withColumn(archSearchField.column())
			.withWhere(archSearchField.whereJpa())
			.withSpan(archSearchField.span())
			.withTooltip(archSearchField.toolTip().isEmpty() ? "" : BundleUtils.messageBundle(archSearchField.toolTip()))
			.withTabName(searchTab == null ? "label.principal" : searchTab.name())
			.withTabOrder(searchTab == null ? 0 : searchTab.order())
		);
	}
}
