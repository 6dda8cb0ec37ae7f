/*
 * Collects checkbox search filters for an entity class and registers each one as a Boolean
 * FieldSearch in the caller's map. The filters come from two sources: annotations on the class's
 * declared fields, and package-level annotations whose clazzEntity is that class. Both sources go
 * through one private helper, so field annotations are added before package ones. The map is
 * shared by every entry: it is keyed by the id that GenerateIdFieldSearch.createId returns, and
 * the map itself is passed to that call.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

final class CheckBoxFieldSearchFactory {

	private CheckBoxFieldSearchFactory() {

	}

	static void createFieldSearch(Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (Field field : clazzEntity.getDeclaredFields()) {
			ArchSearchFieldCheckbox[] camposPesquisaCheckboxes = field
					.getAnnotationsByType(ArchSearchFieldCheckbox.class);

			// A field with several repeated checkbox annotations gets one entry per annotation.
			for (int i = 0; i < camposPesquisaCheckboxes.length; i++) {
				addSearchFieldCheckBox(clazzEntity, camposPesquisaCheckboxes[i], mapFieldSearch);
			}
		}

		// Package annotations are matched by exact class identity, so an annotation naming a
		// superclass or subclass is not used here.
		Arrays.stream(clazzEntity.getPackage().getAnnotationsByType(ArchSearchFieldCheckbox.class))
				.filter(a -> a.clazzEntity() == clazzEntity)
				.forEach(a -> addSearchFieldCheckBox(clazzEntity, a, mapFieldSearch));

	}

	private static void addSearchFieldCheckBox(Class<?> clazzEntity,
			ArchSearchFieldCheckbox camposPesquisaCheckbox, Map<String, FieldSearch> mapFieldSearch) {

		ArchSearchFieldCheckbox anotacao = camposPesquisaCheckbox;

		String descricao = BundleUtils.messageBundle(anotacao.label());
		String id = GenerateIdFieldSearch.createId(clazzEntity,
				anotacao.annotationType(), anotacao.id(), null, mapFieldSearch);

		// Every checkbox filters with EQUAL on a Boolean value and carries the annotation's
		// whereJpa clause into the filter.
		mapFieldSearch.put(id, FieldSearch.createInstance().withAnnotation(ArchSearchFieldCheckbox.class)
				.withClassAttribute(Boolean.class).withType(FieldType.BOOLEAN).withId(id)
				.withAttribute(anotacao.attribute()).withDescription(descricao)
				.withCondition(ConditionSearchType.EQUAL).withHide(anotacao.hide()).withWhere(anotacao.whereJpa())
				.withLine(anotacao.row()).withColumn(anotacao.column()).withSpan(anotacao.span())
				.withTab(anotacao.tab()));
	}

}
