/*
 * Builds boolean equality search fields from @ArchSearchFieldCheckbox annotations, whether placed
 * directly or grouped inside @ArchSearchTab. Annotations are read from the entity's fields, then
 * the entity class, then the entity's package, and finally the action class. Each one becomes a
 * FieldSearch stored in the shared map under an id from createId. Because a repeated id gets a
 * numeric suffix instead of replacing the earlier entry, the annotation read first keeps the plain
 * id, so this reading order decides which field that is.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.IBaseListAction;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Map;

final class CheckBoxFieldSearchFactory extends BaseFieldSearchFactory {

	@Override
	void createFieldSearch(Class<?> clazzAction, Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {
		createFromFields(clazzEntity, mapFieldSearch);

		createFromClass(clazzEntity, mapFieldSearch);

		createFromPackage(clazzEntity, mapFieldSearch);

		// Since action-class annotations come last, an action that reuses an id already taken by
		// the entity gets the suffixed id.
		if (clazzAction != null) {// MANTER APOS AS PESQUISAS DA ENTIDADE
			createFromClass(clazzAction, mapFieldSearch);
		}

	}

	private void createFromPackage(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		Class<?> classEntity;

		// For a list action, package annotations are matched against its first generic type
		// argument; otherwise they are matched against the class itself.
		if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
			classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
		} else {
			classEntity = classActionEntity;
		}

		// Package annotations outside any tab go to the main tab; those inside each package-level
		// @ArchSearchTab carry that tab.
		createFromPackage(null, classActionEntity.getPackage().getAnnotationsByType(ArchSearchFieldCheckbox.class), classEntity, mapFieldSearch);

		for (ArchSearchTab searchTab : classActionEntity.getPackage().getAnnotationsByType(ArchSearchTab.class)) {
			createFromPackage(searchTab, searchTab.searchFieldCheckboxes(), classEntity, mapFieldSearch);
		}

	}

	private void createFromPackage(ArchSearchTab searchTab, ArchSearchFieldCheckbox[] searchFields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (ArchSearchFieldCheckbox anotacao : searchFields) {
			// A package annotation applies to every entity when its clazzEntity is void.class, and
			// otherwise only to the class it names.
			if (anotacao.clazzEntity() == void.class || anotacao.clazzEntity() == classActionEntity) {
				addSearchFieldCheckBox(searchTab, classActionEntity, anotacao, mapFieldSearch);
			}
		}
	}

	private void createFromClass(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		// Unlike package annotations, class-level annotations are taken without any clazzEntity
		// filter.
		createFromClass(null, classActionEntity.getAnnotationsByType(ArchSearchFieldCheckbox.class), classActionEntity, mapFieldSearch);

		for (ArchSearchTab searchTab : classActionEntity.getAnnotationsByType(ArchSearchTab.class)) {
			createFromClass(searchTab, searchTab.searchFieldCheckboxes(), classActionEntity, mapFieldSearch);
		}

	}

	private void createFromClass(ArchSearchTab searchTab, ArchSearchFieldCheckbox[] searchFields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (ArchSearchFieldCheckbox searchFieldCheckbox : searchFields) {
			addSearchFieldCheckBox(searchTab, classActionEntity, searchFieldCheckbox, mapFieldSearch);
		}

	}

	private void createFromFields(Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {
		// A field's own name is never passed to createId, so these ids come from the annotation or
		// from the class-based default.
		for (Field field : ReflectionUtils.getArrayFields(clazzEntity, true, true)) {

			ArchSearchFieldCheckbox[] camposPesquisaCheckboxes = field.getAnnotationsByType(ArchSearchFieldCheckbox.class);
			for (ArchSearchFieldCheckbox searchFieldCheckbox : camposPesquisaCheckboxes) {
				addSearchFieldCheckBox(null, clazzEntity, searchFieldCheckbox, mapFieldSearch);
			}

			ArchSearchTab[] searchTabs = field.getAnnotationsByType(ArchSearchTab.class);
			for (ArchSearchTab searchTab : searchTabs) {
				for (ArchSearchFieldCheckbox searchFieldCheckbox : searchTab.searchFieldCheckboxes()) {
					addSearchFieldCheckBox(searchTab, clazzEntity, searchFieldCheckbox, mapFieldSearch);
				}
			}
		}

	}

	private void addSearchFieldCheckBox(ArchSearchTab searchTab, Class<?> clazzEntity, ArchSearchFieldCheckbox anotacao, Map<String, FieldSearch> mapFieldSearch) {

		String descricao = BundleUtils.messageBundle(anotacao.label());
		// A blank annotation id falls back to "id_" plus the decapitalised class name, and repeats
		// of it become, for example, id_orderEntity1 and id_orderEntity2.
		String id = createId(clazzEntity, anotacao.annotationType(), anotacao.id(), null, mapFieldSearch);

		mapFieldSearch.put(id,
				FieldSearch.createInstance().withAnnotation(ArchSearchFieldCheckbox.class)
						.setClearValueByButton(anotacao.whereJpa().isEmpty())
						.withClassAttribute(Boolean.class)
						.withType(FieldType.BOOLEAN)
						.withId(id)
						.withAttribute(anotacao.attribute())
						.withDescription(descricao)
						.withCondition(ConditionSearchType.EQUAL)
						.withHide(anotacao.hide())
						.withWhere(anotacao.whereJpa())
						.withLine(anotacao.row())
						.withColumn(anotacao.column())
						.withSpan(anotacao.span())
						.withTabName(searchTab == null ? "label.principal" : searchTab.name())
						.withTabOrder(searchTab == null ? 0 : searchTab.order()));
	}

}
