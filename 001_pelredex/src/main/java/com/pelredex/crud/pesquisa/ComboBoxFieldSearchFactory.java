/*
 * Builds combobox search filters for an entity class from annotations on its declared fields and
 * from package-level annotations that name that class. One instance of the entity is created up
 * front and shared by every annotation. Each combobox's items come from calling the getter named
 * by attributeItems on that instance. Every entry filters with EQUAL on its target attribute, and
 * its attribute class is the Java field's type.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

final class ComboBoxFieldSearchFactory {

	private ComboBoxFieldSearchFactory() {

	}

	static void createFieldSearch(Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {

		try {
			// If instantiation fails, the outer catch logs it and no combobox is added. A
			// RuntimeException from any annotation, such as a missing getter, also reaches that
			// catch and stops the ones after it. Only the reflective-call exceptions from package
			// annotations are caught one annotation at a time.
			Object entidadeParcial = clazzEntity.newInstance();

			for (Field field : clazzEntity.getDeclaredFields()) {
				ArchSearchFieldCombobox[] camposPesquisaComboboxes = field
						.getAnnotationsByType(ArchSearchFieldCombobox.class);

				for (int i = 0; i < camposPesquisaComboboxes.length; i++) {
					addSearchFieldCombobox(clazzEntity, camposPesquisaComboboxes[i], field, entidadeParcial,
							mapFieldSearch);
				}
			}

			Arrays.stream(clazzEntity.getPackage().getAnnotationsByType(ArchSearchFieldCombobox.class))
					.filter(a -> a.clazzEntity() == clazzEntity).forEach(a -> {
						// A package annotation has no annotated field, so the field is looked up
						// by the annotation's attribute name.
						Field field = ReflectionUtils.getField(clazzEntity, a.attribute(), false);

						try {
							addSearchFieldCombobox(clazzEntity, a, field, entidadeParcial, mapFieldSearch);
						} catch (IllegalAccessException | InvocationTargetException ex) {
							LogUtils.generate(ex);
						}
					});

		} catch (Exception ex) {
			LogUtils.generate(ex);
		}
	}

	private static void addSearchFieldCombobox(Class<?> clazzEntity, ArchSearchFieldCombobox anotacao, Field field,
			Object entidadeParcial, Map<String, FieldSearch> mapFieldSearch)
			throws IllegalAccessException, InvocationTargetException {

		Method campoItems = ReflectionUtils.getGetter(entidadeParcial, anotacao.attributeItems());

		if (campoItems == null) {
			throw new RuntimeException("Não localizado o atributo " + anotacao.attributeItems() + " em "
					+ entidadeParcial.getClass().getSimpleName());
		}

		Collection<?> itemsCombobox = (Collection<?>) campoItems.invoke(entidadeParcial);

		String descricao = BundleUtils.messageBundle(anotacao.label());

		// An empty attribute falls back to the annotated field's name. For example, attribute ""
		// on field status targets status, while attribute "owner.status" overrides it.
		String atributo = anotacao.attribute().isEmpty() == true ? field.getName() : anotacao.attribute();
		String id = GenerateIdFieldSearch.createId(clazzEntity, anotacao.annotationType(), anotacao.id(),
				atributo, mapFieldSearch);

		mapFieldSearch.put(id,
				FieldSearch.createInstance().withAnnotation(ArchSearchFieldCombobox.class)
						.withClassAttribute(field.getType()).withType(FieldType.TIPO).withId(id).withAttribute(atributo)
						.withDescription(descricao).withCondition(ConditionSearchType.EQUAL)
						.withVisibleCondition(anotacao.visibleCondition()).withHide(anotacao.hide())
						.comItemsCombobox(itemsCombobox).comAtributoShowCombobox(anotacao.attributeShow())
						.withLine(anotacao.row()).withColumn(anotacao.column()).withSpan(anotacao.span())
						.withTab(anotacao.tab()).withLabelFirstItem(BundleUtils.messageBundle(anotacao.labelFirstItem()))
						.withVisibleFirstItem(anotacao.visibleFirstItem()));
	}

}
