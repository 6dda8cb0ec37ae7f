/*
 * Turns each ArchWhereJpa annotation on a class into a hidden filter carrying its condition and
 * active flag, under a generated id.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchWhereJpa;

import java.util.Map;

final class WhereJpaFieldSearchFactory {

	private WhereJpaFieldSearchFactory() {

	}

	/**
	 * Reads repeatable annotations. Each id is generated against the current map, so several
	 * annotations get separate entries.
	 */
	static void createFieldSearch(Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {

		ArchWhereJpa[] archWhereJpas = clazzEntity.getAnnotationsByType(ArchWhereJpa.class);

		for (int i = 0; i < archWhereJpas.length; i++) {
			ArchWhereJpa anotacao = archWhereJpas[i];
			String id = GenerateIdFieldSearch.createId(clazzEntity, anotacao.annotationType(), anotacao.id(), "", mapFieldSearch);

			mapFieldSearch.put(id, FieldSearch.createInstance()
					.withAnnotation(ArchWhereJpa.class)
					.withId(id)
					.withHide(true)
					.ativo(anotacao.active()).withWhere(anotacao.conditionWhereJpa()));
		}

	}

}
