/*
 * Builds combobox search filters for an entity class from package-level annotations that name that
 * class. Each combobox is filled with items read from a getter on a new instance of the entity.
 * Entries are keyed by the annotation id exactly as written, so a later annotation with the same
 * id replaces an earlier one in the map. The value sent for a chosen item comes from
 * attributeCommandJpa, and the condition selector is hidden for every entry.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

class ComboBoxCommandJpaFieldSearchFactory {

	static void createFieldSearch(Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {

		try {
			Arrays.stream(clazzEntity.getPackage().getAnnotationsByType(ArchSearchFieldComboboxCommandJpa.class))
					.filter(a -> a.clazzEntity() == clazzEntity)
					.forEach(a -> addSearchFieldComboboxCommandJpa(clazzEntity, a, mapFieldSearch));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private static void addSearchFieldComboboxCommandJpa(Class<?> clazzEntity,
			ArchSearchFieldComboboxCommandJpa anotacao, Map<String, FieldSearch> mapFieldSearch) {

		try {
			// newInstance needs an accessible no-argument constructor. A failure here, a missing
			// getter or a failing getter call is caught below and printed, and only this
			// annotation's entry is skipped.
			Object entidadeParcial = clazzEntity.newInstance();

			String descricao = BundleUtils.messageBundle(anotacao.label());

			Method campoItems = ReflectionUtils.getGetter(entidadeParcial, anotacao.attributeItems());

			if (campoItems == null) {
				throw new RuntimeException("Não localizado o atributo " + anotacao.attributeItems() + " em "
						+ entidadeParcial.getClass().getSimpleName());
			}

			// The getter's result must be a Collection, otherwise the cast fails and the entry is
			// skipped.
			Collection<?> itemsCombobox = (Collection<?>) campoItems.invoke(entidadeParcial);

			mapFieldSearch.put(anotacao.id(),
					FieldSearch.createInstance().withAnnotation(ArchSearchFieldComboboxCommandJpa.class)
							.withType(FieldType.TIPO).withId(anotacao.id()).withDescription(descricao)
							.withVisibleCondition(false).withHide(anotacao.hide())
							.comItemsCombobox(itemsCombobox).comAtributoShowCombobox(anotacao.attributeShow())
							.comAtributoValueCombobox(anotacao.attributeCommandJpa()).withLine(anotacao.row())
							.withColumn(anotacao.column()).withSpan(anotacao.span()).withTab(anotacao.tab()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
