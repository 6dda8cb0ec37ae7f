/*
 * Adds one hidden EQUAL filter for the lookup code of a class marked with @ArchLookup, stored
 * under the id the caller gives. It resolves the code attribute to a field and takes the field
 * type from that field's @ArchSearchField. The map is left untouched when the class has no
 * @ArchLookup, the field cannot be found, or no search annotation describes it.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchLookup;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

class LookupFieldSearchFactory implements Serializable {

	static void createFieldSearch(final Class<?> clazzEntity, final String id, final Map<String, FieldSearch> mapFieldSearch) {
		// Anotação ARCH LOOKUP
		final ArchLookup lookup = clazzEntity.getAnnotation(ArchLookup.class);
		if (lookup == null) {
			return;
		}

		Class<?> clazz = clazzEntity;
		FieldType typeFieldCode;
		
		String codeAttribute = lookup.codeAttribute();
		
		// A code of id skips the field lookup and is treated as a NUMERO field.
		if (codeAttribute.equals("id")) {
			typeFieldCode = FieldType.NUMERO;
		} else {
			
			Field field = ReflectionUtils.getField(clazz, codeAttribute, false);
			
			// A dotted code follows one level only: pessoa.codigo resolves pessoa on the entity,
			// then codigo on that field's type; for a.b.c the rest, b.c, is looked up as a single
			// name.
			if (field == null && codeAttribute.contains(".")) {
				String attributeAnotherEntity = codeAttribute.substring(0, codeAttribute.indexOf("."));
				field = ReflectionUtils.getField(clazz, attributeAnotherEntity, false);
				if (field != null) {
					clazz = field.getType();
					codeAttribute = codeAttribute.substring(codeAttribute.indexOf(".") + 1);
					field = ReflectionUtils.getField(clazz, codeAttribute, false);
				}
			}

			if (field == null) {
				return;
			}

			ArchSearchField fieldSearch = field.getAnnotation(ArchSearchField.class);
			// Without an annotation on the field, a @ArchSearchField declared on the package of
			// the class holding the field is used, if its attribute equals the code.
			if (fieldSearch == null) {
				String code = codeAttribute;
				fieldSearch = Arrays.stream(clazz.getPackage().getAnnotationsByType(ArchSearchField.class))
						.filter(anotacao -> anotacao.attribute().equals(code)).findAny().orElse(null);
			}

			if (fieldSearch == null) {
				return;
			}

			typeFieldCode = fieldSearch.type();
			clazz = field.getType();
		}

		// The entry keeps the full lookup code attribute with its dots and replaces any entry
		// already stored under this id.
		mapFieldSearch.put(id,
				FieldSearch.createInstance().withAnnotation(ArchSearchField.class).withClassAttribute(clazz)
				.withId(id).withType(typeFieldCode).withAttribute(lookup.codeAttribute())
				.withDescription(BundleUtils.messageBundle("label.codigoLookup"))
				.withCondition(ConditionSearchType.EQUAL).withHide(true));
	}
}
