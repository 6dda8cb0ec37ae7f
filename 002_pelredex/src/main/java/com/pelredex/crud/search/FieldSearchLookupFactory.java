package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchFieldLookup;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.IBaseListAction;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * Builds FieldSearch entries from ArchSearchFieldLookup annotations. It reads the same sources in
 * the same order as FieldSearchFactory.
 */
final class FieldSearchLookupFactory extends BaseFieldSearchFactory {

	@Override
	void createFieldSearch(Class<?> classAction, Class<?> classEntity, Map<String, FieldSearch> mapFieldSearch) {
		// Order is entity attributes, entity class, entity package, then the action class. Each
		// entry is stored under the id from createId, which sees the map filled so far. A null
		// classAction skips the last step.
		createFromFields(classEntity, mapFieldSearch); 
		createFromClass(classEntity, mapFieldSearch); 
		createFromPackage(classEntity, mapFieldSearch);
		if (classAction != null) {
			createFromClass(classAction, mapFieldSearch);
		}
	}
	
	/**
	 * Cria os campos de pesquisa com base em atributos com a annotation ArchSearchFieldLookup.
	 * 
	 * @param classActionEntity Classe da Action ou Entidade
	 */
	private void createFromFields(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		//Para cada atributo da classe
		for (Field field : ReflectionUtils.getArrayFields(classActionEntity, true, true)) {
			//Adiciona dados do ArchSearchFieldLookup
			ArchSearchFieldLookup[] searchFieldLookups = field.getAnnotationsByType(ArchSearchFieldLookup.class);
			// Each repeated annotation on an attribute gives its own entry, bound to that Field.
			Arrays.stream(searchFieldLookups).forEach(searchFieldLookup -> createFieldSearch(null, classActionEntity, searchFieldLookup, field, mapFieldSearch));
			//Adiciona dados do ArchSearchTab
			ArchSearchTab[] searchTabs = field.getAnnotationsByType(ArchSearchTab.class);
			for (ArchSearchTab searchTab : searchTabs) {
				searchFieldLookups = searchTab.searchFieldLookups();
				// Lookups nested in an ArchSearchTab on an attribute take that tab's name and
				// order.
				Arrays.stream(searchFieldLookups).forEach(searchFieldLookup -> createFieldSearch(searchTab, classActionEntity, searchFieldLookup, field, mapFieldSearch));
			}
		}
	}
	
	/**
	 * Cria os campos de pesquisa com base em annotations ArchSearchFieldLookup definidas no package "package-info.java".
	 * 
	 * @param classActionEntity Classe da Action ou Entidade
	 */
	private void createFromPackage(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		Class<?> classEntity;
		// For a list action, attributes are looked up on its first generic type argument. The
		// package is still read from the class passed in.
		if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
			classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
		} else {
			classEntity = classActionEntity;
		}
		//Adiciona dados do ArchSearchFieldLookup
		createFromSearchTab(null, classActionEntity.getPackage().getAnnotationsByType(ArchSearchFieldLookup.class), classEntity, mapFieldSearch);
		//Adiciona dados do ArchSearchTab
		for (ArchSearchTab searchTab : classActionEntity.getPackage().getAnnotationsByType(ArchSearchTab.class)) {
			createFromSearchTab(searchTab, searchTab.searchFieldLookups(), classEntity, mapFieldSearch);
		}
	}
	
	/*
	 * Método capaz de gerar as ArchSearchFieldLookup definidas em pacote, 
	 * ignorando as que se referem a outra entidade; os dados são repassados e o método constrói o searchFieldLookup 
	 */
	private void createFromSearchTab(ArchSearchTab searchTab, ArchSearchFieldLookup[] searchFields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (ArchSearchFieldLookup anotacao : searchFields) {
			// Package lookups naming another entity are skipped. void.class means the current
			// entity.
			if ((anotacao.classEntity() == void.class) || (anotacao.classEntity() == classActionEntity)) {
				Field field;
				if (anotacao.classEntity() != void.class) {
					field = ReflectionUtils.getField(anotacao.classEntity(), anotacao.attribute(), true);
				} else {
					field = ReflectionUtils.getField(classActionEntity, anotacao.attribute(), true);
				}
				createFieldSearch(searchTab, classActionEntity, anotacao, field, mapFieldSearch);
			}
		}
	}
	
	/**
	 * Cria os campos de pesquisa com base em annotations ArchSearchFieldLookup definidas diretamente na classe. 
	 * 
	 * @param classActionEntity Classe da Action ou Entidade
	 */
	private void createFromClass(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		//Adiciona dados do ArchSearchFieldLookup
		createFromClass(null, classActionEntity.getAnnotationsByType(ArchSearchFieldLookup.class), classActionEntity, mapFieldSearch);
		//Adiciona dados do ArchSearchTab
		for (ArchSearchTab searchTab : classActionEntity.getAnnotationsByType(ArchSearchTab.class)) {
			createFromClass(searchTab, searchTab.searchFieldLookups(), classActionEntity, mapFieldSearch);
		}
	}
	
	/*
	 * Método capaz de gerar as ArchSearchFieldLookup definidas na classe; 
	 * os dados são repassados e o método constrói o searchFieldLookup
	 */
	private void createFromClass(ArchSearchTab searchTab, ArchSearchFieldLookup[] searchFields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (ArchSearchFieldLookup anotacao : searchFields) {
			Class<?> classEntity;
			// Lookups naming another entity are not skipped here. Their attribute is resolved on
			// that entity.
			if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
				classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
			} else {
				classEntity = classActionEntity;
			}
			Field field;
			if (anotacao.classEntity() == void.class) {
				field = ReflectionUtils.getField(classEntity, anotacao.attribute(), false);
			} else {
				field = ReflectionUtils.getField(anotacao.classEntity(), anotacao.attribute(), false);
			}
			createFieldSearch(searchTab, classActionEntity, anotacao, field, mapFieldSearch);
		}
	}
	
	/**
	 * Cria um objeto {@link FieldSearch} baseado na annotation {@link ArchSearchFieldLookup} de um {@link Field} respectivo.
	 * 
	 * @param searchTab Aba do campo ou null para a aba principal
	 * @param clazzEntity Action ou entidade associada ao search.
	 * @param anotacao Objeto que possui os dados de configuração
	 * @param field Atributo associado ou null
	 * @param mapFieldSearch Mapa que recebe o campo criado
	 */
	private void createFieldSearch(ArchSearchTab searchTab, Class<?> clazzEntity, ArchSearchFieldLookup anotacao, Field field, Map<String, FieldSearch> mapFieldSearch) {
		// An empty attribute falls back to the field name. With no field the label key becomes
		// "label.".
		String atributo = (anotacao.attribute().isEmpty() && field != null) ? field.getName() : anotacao.attribute();
		// Default bundle key is "label." plus the attribute, e.g. "cliente" gives "label.cliente".
		String descricao = (anotacao.label() != null) && (!anotacao.label().isEmpty()) ? anotacao.label() : "label.".concat(atributo);
		descricao = BundleUtils.messageBundle(descricao);
		String id = this.createId(clazzEntity, anotacao.annotationType(), anotacao.id(), atributo, mapFieldSearch);
		// Unlike plain search fields, the type is always ENTIDADE and the condition always EQUAL.
		// The class attribute is the annotation's classEntity(), void.class when unset, not the
		// field's type. No where, visible or disabled conditions are carried.
		mapFieldSearch.put(id, FieldSearch.createInstance()
			.withAnnotation(ArchSearchFieldLookup.class)
			.withId(id)
			.setClearValueByButton(!anotacao.hide())
			.withClassAttribute(anotacao.classEntity())
			.withAttribute(atributo)
			.withDescription(descricao)
			.withType(FieldType.ENTIDADE)
			.withCondition(ConditionSearchType.EQUAL)
			.withHide(anotacao.hide())
			.withLine(anotacao.row())
			.withColumn(anotacao.column())
			.withSpan(anotacao.span())
			.withTooltip(anotacao.toolTip().isEmpty() ? "" : BundleUtils.messageBundle(anotacao.toolTip()))
			.withClassEntityLookup(anotacao.classEntityLookup())
			.withTabName(searchTab == null ? "label.principal" : searchTab.name())
			.withTabOrder(searchTab == null ? 0 : searchTab.order())
		);
	}
}
