/*
 * Base for factories that each turn one kind of annotation into FieldSearch entries in a shared
 * map keyed by id. It also supplies createId, which keeps ids unique within that map.
 */
package com.pelredex.crud.search;

import com.pelredex.util.LogUtils;

import java.util.Map;

abstract class BaseFieldSearchFactory {

	abstract void createFieldSearch(Class<?> clazzAction, Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch);

	String createId(Class<?> clazz, Class<?> annotation, String id, String field, Map<String, FieldSearch> mapFieldSearch) {
		String idAtual = "";

		if (id != null && !id.isEmpty()) {
			idAtual = id;
		} else if (field != null && !field.isEmpty()) {
			idAtual = field;
		}

		// With no id and no field, the class OrderEntity yields "id_orderEntity".
		if (idAtual.isEmpty()) {
			idAtual = "id_" + clazz.getSimpleName().substring(0, 1).toLowerCase() + clazz.getSimpleName().substring(1);
		}

		int incrementoId = 0;
		String idRetorno = idAtual;
		// A taken id gets a numeric suffix instead of overwriting the earlier entry: if "name" and
		// "name1" are both present, the loop returns "name2" and logs a warning.
		while (mapFieldSearch.get(idRetorno) != null) {
			incrementoId++;
			idRetorno = idAtual + incrementoId;
		}

		if (incrementoId != 0) {
			LogUtils.warning("CLASSE: " + clazz.getSimpleName() + " ANOTACAO " + annotation.getName() + " ID [" + idAtual + "] JA UTILIZADO, ALTERADO PARA O ID " + idRetorno);
		}

		return idRetorno;
	}

}
