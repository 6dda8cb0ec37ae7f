/*
 * Builds combobox search fields from @ArchSearchFieldComboboxCommandJpa annotations, reading the
 * selectable items from a collection property of a fresh instance of the annotated class. It scans
 * entity fields, the entity class, the entity package and then the action class. Each field is
 * stored directly under the annotation's own id rather than through createId. A failure while
 * building one field is logged and that field is skipped, while the remaining annotations are
 * still processed.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.IBaseListAction;
import com.pelredex.exception.SearchException;
import com.pelredex.type.FieldType;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

final class ComboBoxCommandJpaFieldSearchFactory extends BaseFieldSearchFactory {

	@Override
	void createFieldSearch(Class<?> classAction, Class<?> classEntity, Map<String, FieldSearch> mapFieldSearch) {
		createFromFields(classEntity, mapFieldSearch);

		createFromClass(classEntity, mapFieldSearch);

		createFromPackage(classEntity, mapFieldSearch);

		if (classAction != null) {// MANTER APOS AS PESQUISAS DA ENTIDADE
			createFromClass(classAction, mapFieldSearch);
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

		createFromPackage(null, classActionEntity.getPackage().getAnnotationsByType(ArchSearchFieldComboboxCommandJpa.class), classEntity, mapFieldSearch);

		for (ArchSearchTab searchTab : classActionEntity.getPackage().getAnnotationsByType(ArchSearchTab.class)) {
			createFromPackage(searchTab, searchTab.searchFieldComboboxCommandJpas(), classEntity, mapFieldSearch);
		}
	}

	private void createFromPackage(ArchSearchTab searchTab, ArchSearchFieldComboboxCommandJpa[] searchFields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (ArchSearchFieldComboboxCommandJpa anotacao : searchFields) {
			// A package annotation applies when its clazzEntity is void.class or names this class.
			if (anotacao.clazzEntity() == void.class || anotacao.clazzEntity() == classActionEntity) {
				addSearchFieldComboboxCommandJpa(searchTab, classActionEntity, anotacao, mapFieldSearch);
			}
		}

	}

	private void createFromClass(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		// Class-level annotations, including those inside tabs, count only when clazzEntity names
		// this very class; annotations left as void.class or naming another class are ignored
		// here.
		Arrays.stream(classActionEntity.getAnnotationsByType(ArchSearchFieldComboboxCommandJpa.class)).filter(a -> a.clazzEntity() == classActionEntity).forEach(a -> {
			addSearchFieldComboboxCommandJpa(null, classActionEntity, a, mapFieldSearch);
		});

		for (ArchSearchTab searchTab : classActionEntity.getAnnotationsByType(ArchSearchTab.class)) {

			Arrays.stream(searchTab.searchFieldComboboxCommandJpas()).filter(a -> a.clazzEntity() == classActionEntity).forEach(a -> {
				addSearchFieldComboboxCommandJpa(searchTab, classActionEntity, a, mapFieldSearch);
			});
		}
	}

	private void createFromFields(Class<?> clazzActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		// getDeclaredFields scans only the fields declared on this class, not inherited ones.
		for (Field field : clazzActionEntity.getDeclaredFields()) {
			ArchSearchFieldComboboxCommandJpa[] searchFieldComboboxes = field.getAnnotationsByType(ArchSearchFieldComboboxCommandJpa.class);
			for (ArchSearchFieldComboboxCommandJpa searchFieldCombobox : searchFieldComboboxes) {
				addSearchFieldComboboxCommandJpa(null, clazzActionEntity, searchFieldCombobox, mapFieldSearch);
			}

			ArchSearchTab[] searchTabs = field.getAnnotationsByType(ArchSearchTab.class);
			for (ArchSearchTab searchTab : searchTabs) {
				for (ArchSearchFieldComboboxCommandJpa searchFieldCombobox : searchTab.searchFieldComboboxCommandJpas()) {
					addSearchFieldComboboxCommandJpa(searchTab, clazzActionEntity, searchFieldCombobox, mapFieldSearch);
				}
			}
		}

	}

	private void addSearchFieldComboboxCommandJpa(ArchSearchTab searchTab, Class<?> clazzEntity, ArchSearchFieldComboboxCommandJpa anotacao, Map<String, FieldSearch> mapFieldSearch) {
		try {

			// newInstance needs an accessible no-argument constructor. In the action-class pass
			// the instance is the action itself, so attributeItems is resolved on the action.
			Object entidadeParcial = clazzEntity.newInstance();
			String descricao = BundleUtils.messageBundle(anotacao.label());
			Method campoItems = ReflectionUtils.getGetter(entidadeParcial, anotacao.attributeItems());

			// The SearchException raised here is caught below and only logged, so the field is
			// simply absent from the map.
			if (campoItems == null) {
				throw new SearchException("Não localizado o atributo " + anotacao.attributeItems() + " em " + entidadeParcial.getClass().getSimpleName());
			}

			// The getter must return a Collection; any other type fails this cast and the field is
			// skipped.
			Collection<?> itemsCombobox = (Collection<?>) campoItems.invoke(entidadeParcial);
			// The entry goes in under anotacao.id() unchanged, so a repeated id replaces the
			// earlier entry instead of getting a suffix.
			mapFieldSearch.put(anotacao.id(),
					FieldSearch.createInstance().withAnnotation(ArchSearchFieldComboboxCommandJpa.class)
							.setClearValueByButton(!anotacao.hide())
							.withType(FieldType.TIPO)
							.withId(anotacao.id())
							.withDescription(descricao)
							.withVisibleCondition(false)
							.withHide(anotacao.hide())
							.withItemsCombobox(itemsCombobox)
							.withFieldShowCombobox(anotacao.attributeShow())
							.withFieldValueCombobox(anotacao.attributeCommandJpa())
							.withLine(anotacao.row())
							.withColumn(anotacao.column())
							.withSpan(anotacao.span())
							.withTabName(searchTab == null ? "label.principal" : searchTab.name())
							.withTabOrder(searchTab == null ? 0 : searchTab.order()));
		} catch (Exception ex) {
			// Because nothing is rethrown, construction problems show up only in the log, and the
			// calling loop continues with the next annotation.
			LogUtils.generate(ex);
		}

	}

}
