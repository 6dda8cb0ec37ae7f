/*
 * Builds combobox search fields from ArchSearchFieldCombobox annotations, read directly or nested
 * in ArchSearchTab, and stores each one in the caller's map under an id from createId. Annotations
 * are gathered in a fixed order: the entity's own fields, then the entity class, then package
 * annotations, then the action class when one is given. Every annotation ends in
 * addSearchFieldCombobox. That method creates a new instance of the entity, reads the item list
 * from a getter on it, and stores a FieldSearch that filters with EQUAL.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.IBaseListAction;
import com.pelredex.exception.SearchException;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

final class ComboBoxFieldSearchFactory extends BaseFieldSearchFactory {

	@Override
	void createFieldSearch(Class<?> clazzAction, Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {
		// Field annotations come first; the class, package and action-class annotations then add
		// to the same map, and Map.put replaces any entry whose id createId repeats.
		createFromFields(clazzEntity, mapFieldSearch);
		createFromClass(clazzEntity, mapFieldSearch);
		createFromPackage(clazzEntity, mapFieldSearch);
		if (clazzAction != null) {
			createFromClass(clazzAction, mapFieldSearch);
		}
	}
	
	private void createFromPackage(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		final Class<?> classEntity;
		// A list-action class stands for its first generic type argument, so annotations are
		// matched against the entity rather than the action.
		if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
			classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
		} else {
			classEntity = classActionEntity;
		}
		// Combobox annotations are read from the package of the class passed in, but
		// createFromArray keeps only those whose clazzEntity equals the resolved entity.
		createFromArray(null, classEntity, 
				classActionEntity.getPackage().getAnnotationsByType(ArchSearchFieldCombobox.class), mapFieldSearch);
		
		var searchTabs = classEntity.getPackage().getAnnotationsByType(ArchSearchTab.class);
		for (var searchTab : searchTabs) {
			createFromArray(searchTab, classEntity, searchTab.searchFieldComboboxes(), mapFieldSearch);
		}			
	}

	private void createFromClass(final Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		createFromArray(null, classActionEntity, 
				classActionEntity.getAnnotationsByType(ArchSearchFieldCombobox.class), mapFieldSearch);
		
		var searchTabs = classActionEntity.getAnnotationsByType(ArchSearchTab.class);
		for (var searchTab : searchTabs) {
			createFromArray(searchTab, classActionEntity, searchTab.searchFieldComboboxes(), mapFieldSearch);
		}			
	}

	private void createFromFields(final Class<?> clazzActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		// getDeclaredFields gives only this class's own fields, so annotations on inherited fields
		// are not read here.
		for (var field : clazzActionEntity.getDeclaredFields()) {
			var searchFieldComboboxes = field.getAnnotationsByType(ArchSearchFieldCombobox.class);
			for (var searchFieldCombobox : searchFieldComboboxes) {
				addSearchFieldCombobox(null, clazzActionEntity, searchFieldCombobox, field, mapFieldSearch);
			}			
			
			var searchTabs = field.getAnnotationsByType(ArchSearchTab.class);
			for (var searchTab : searchTabs) {
				for (var searchFieldCombobox : searchTab.searchFieldComboboxes()) {
					addSearchFieldCombobox(searchTab, clazzActionEntity, searchFieldCombobox, field, mapFieldSearch);
				}			
			}			
		}
	}

	private void createFromArray(ArchSearchTab searchTab, final Class<?> clazzActionEntity, 
			ArchSearchFieldCombobox[] searchFieldComboboxes, Map<String, FieldSearch> mapFieldSearch) {
		
		Arrays.stream(searchFieldComboboxes)
			.filter(a -> a.clazzEntity() == clazzActionEntity)
			.forEach(a -> {			
				var field = ReflectionUtils.getField(clazzActionEntity, a.attribute(), true);
				addSearchFieldCombobox(searchTab, clazzActionEntity, a, field, mapFieldSearch);
		});
	}

	private void addSearchFieldCombobox(ArchSearchTab searchTab, final Class<?> classActionEntity, final ArchSearchFieldCombobox anotacao,
			final Field field, Map<String, FieldSearch> mapFieldSearch) {
		final Collection<?> itemsCombobox;
		final Class<?> classEntity;			
		
		if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {				
			classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
		} else {
			classEntity = classActionEntity;
		}
		
		final Object entidadeParcial;
		try {
			// Items are read from a new, default-constructed entity, so the list is whatever that
			// instance holds after its no-arg constructor runs; any construction failure becomes a
			// SearchException.
			entidadeParcial = classEntity.newInstance();
		} catch (Exception ex) {
			throw new SearchException("Erro ao instanciar " + classEntity.getSimpleName() 
				+ " para recuperar o atributo " + anotacao.attributeItems());
		}

		// attributeItems names the property whose getter must exist on the entity; a missing
		// getter stops the build with a SearchException instead of leaving a field with no items.
		final Method campoItems = ReflectionUtils.getGetter(entidadeParcial, anotacao.attributeItems());
		if (campoItems == null) {
			throw new SearchException("Não localizado o atributo " + anotacao.attributeItems() 
				+ " em " + entidadeParcial.getClass().getSimpleName());
		}
		try {
			// The getter's result must be a Collection; any other type fails the cast with
			// ClassCastException, which is not caught here.
			itemsCombobox = (Collection<?>) campoItems.invoke(entidadeParcial);
		} catch (IllegalAccessException | InvocationTargetException ex) {
			throw new SearchException("Erro ao carregar lista de itens do atributo " 
				+ anotacao.attributeItems() + " em " + entidadeParcial.getClass().getSimpleName());
		}
					
		final var descricao = BundleUtils.messageBundle(anotacao.label());
		// An empty attribute falls back to the annotated field's name, so the field-level path
		// does not need to repeat it.
		final var atributo = anotacao.attribute().isEmpty() ? field.getName() : anotacao.attribute();
		final var id = createId(classActionEntity, anotacao.annotationType(), anotacao.id(), atributo, mapFieldSearch);
			
		// The clear button is offered only when the field is not hidden. Fields outside a tab go
		// to "label.principal" with order 0.
		mapFieldSearch.put(id, 
				FieldSearch.createInstance()
					.withAnnotation(ArchSearchFieldCombobox.class)
					.setClearValueByButton(!anotacao.hide())
					.withClassAttribute(field.getType())
					.withType(FieldType.TIPO)
					.withId(id)
					.withAttribute(atributo)
					.withDescription(descricao)
					.withCondition(ConditionSearchType.EQUAL)
					.withVisibleCondition(anotacao.visibleCondition())
					.withHide(anotacao.hide())
					.withItemsCombobox(itemsCombobox)
					.withFieldShowCombobox(anotacao.attributeShow())
					.withLine(anotacao.row())
					.withColumn(anotacao.column())
					.withSpan(anotacao.span())
					.withTabName(searchTab == null ? "label.principal" : searchTab.name())
					.withTabOrder(searchTab == null ? 0 : searchTab.order())
					.withLabelFirstItem(BundleUtils.messageBundle(anotacao.labelFirstItem()))
					.withVisibleFirstItem(anotacao.visibleFirstItem()));
	}
}
