/*
 * Builds FieldSearch filter definitions for an action class from @ArchSearchField annotations and
 * puts them in the caller's map. The public method reads annotations in three passes: on the
 * declared fields, then on the package, then on the class itself. Each annotation goes to the
 * private overload, which settles the attribute, label, value type and condition. Ids come from
 * GenerateIdFieldSearch, which checks the same map, so a later annotation whose id is taken gets a
 * numbered id instead of replacing an earlier entry.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

final class FieldSearchFactory {

	private FieldSearchFactory() {
	}

	static void createFieldSearch(final Class<?> classActionEntity,
			final Map<String, FieldSearch> mapFieldSearch) {
		
		// FIRST INIT ANNOTATION IN ATTRIBUTE
		final Field[] fields = classActionEntity.getDeclaredFields();
		for (final Field field : fields) {
			// getAnnotationsByType also returns repeated annotations, so one field can yield
			// several filters.
			final ArchSearchField[] camposPesquisa = field.getAnnotationsByType(ArchSearchField.class);
			Arrays.stream(camposPesquisa).forEach(anotacao -> createFieldSearch(classActionEntity, anotacao, field, mapFieldSearch));
		}

		// SECOND INIT ANNOTATION WITH ATTRIBUTE SELECTED
		final ArchSearchField[] annotations = classActionEntity.getPackage().getAnnotationsByType(ArchSearchField.class);
		for(final ArchSearchField anotacao : annotations) {
			// A package annotation whose clazzEntity is left as void.class applies to any action
			// class in the package; one naming another class is skipped.
			if(anotacao.clazzEntity() == void.class || anotacao.clazzEntity() == classActionEntity) {
				// After the check above, both branches look the attribute up on classActionEntity,
				// since a clazzEntity that is not void must equal it.
				final Field field = anotacao.clazzEntity() != void.class ? ReflectionUtils.getField(anotacao.clazzEntity(), anotacao.attribute(), false)
						: ReflectionUtils.getField(classActionEntity, anotacao.attribute(), false);
				createFieldSearch(classActionEntity, anotacao, field, mapFieldSearch);
			}
		}
		
		// THIRD INIT ANNOTATION AT GENERIC CLASS
		 final ArchSearchField[] camposPesquisa = classActionEntity.getAnnotationsByType(ArchSearchField.class);
		 for (final ArchSearchField anotacao : camposPesquisa) {

			// A class-level annotation names an attribute of the class that getGenericClass gives
			// for position 0, unless clazzEntity names the class to search.
			final Class<?> classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
			final Field field = anotacao.clazzEntity() == void.class ? ReflectionUtils.getField(classEntity, anotacao.attribute(), false)
					: ReflectionUtils.getField(anotacao.clazzEntity(), anotacao.attribute(), false);

			createFieldSearch(classActionEntity, anotacao, field, mapFieldSearch);
		
		}
	}

	private static void createFieldSearch(final Class<?> clazzEntity, final ArchSearchField anotacao, final Field field,
			final Map<String, FieldSearch> mapFieldSearch) {
		
		final String atributo = anotacao.attribute().isEmpty() ? field.getName() : anotacao.attribute();
		// A missing label becomes a bundle key built from the attribute, e.g. attribute nome looks
		// up label.nome.
		String descricao = anotacao.label() != null && !anotacao.label().isEmpty() ? anotacao.label() : "label.".concat(atributo);
		descricao = BundleUtils.messageBundle(descricao);
		final String id = GenerateIdFieldSearch.createId(clazzEntity, anotacao.annotationType(), anotacao.id(), atributo, mapFieldSearch);

		Class<?> attributeType = null;
		if(field != null) {
			attributeType = field.getType();
		}
		// Enum.class is the unset default for enumeration, so it only supplies the type when
		// another enum is given and no field was found.
		if(attributeType == null && anotacao.enumeration() != Enum.class) {
			attributeType = anotacao.enumeration();
		}
		// With neither a field nor an enumeration, the value type falls back to String and a
		// warning is logged.
		if(attributeType == null) {
			LogUtils.warning("ARCH WARNING: @ArchSearchField não identificou o tipo de campo ".concat(anotacao.toString()));
			attributeType = String.class;
		}
		
		ConditionSearchType condition = anotacao.condition();
		// An EQUAL condition on a DESCRICAO or NOME field is widened to CONTAINS; any other
		// condition is kept as given.
		if(condition == ConditionSearchType.EQUAL && (anotacao.type() == FieldType.DESCRICAO || anotacao.type() == FieldType.NOME)) {
			condition = ConditionSearchType.CONTAINS;
		}
		
		mapFieldSearch.put(id, FieldSearch.createInstance()
				.withAnnotation(ArchSearchField.class)
				.withClassAttribute(attributeType)
				.withType(anotacao.type())
				.withId(id)
				.withAttribute(atributo)
				.withDescription(descricao)
				.withCondition(condition)
				.withHide(anotacao.hide())
				.withVisibleCondition(anotacao.visibleCondition())
				.withLine(anotacao.row())
				.withColumn(anotacao.column())
				.withWhere(anotacao.whereJpa())
				.withSpan(anotacao.span())
				.withTooltip(anotacao.toolTip().isEmpty() ? "" : BundleUtils.messageBundle(anotacao.toolTip()))
				.withTab(anotacao.tab()));
	}
}
