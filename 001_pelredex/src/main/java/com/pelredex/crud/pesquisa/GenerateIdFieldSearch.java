/*
 * Picks a map key for a new FieldSearch that does not clash with keys already in the map, and logs
 * a warning when it has to rename.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.util.LogUtils;

import java.util.Map;

class GenerateIdFieldSearch {

	static String createId(final Class<?> classeEntidade, final Class<?> anotacao, final String id, final String atributo,
			final Map<String, FieldSearch> mapFieldSearch) {

		String idAtual = "";
		if (id != null && !id.isEmpty()) {
			idAtual = id;
		} else if (atributo != null && !atributo.isEmpty()) {
			idAtual = atributo;
		}

		// With no id and no attribute, the key comes from the class name, e.g. Cliente gives
		// id_cliente.
		if (idAtual.isEmpty()) {
			idAtual = "id_" + classeEntidade.getSimpleName().substring(0, 1).toLowerCase() + classeEntidade.getSimpleName().substring(1);
		}

		String idRetorno = idAtual;
		int incrementoId = 0;
		// A taken key gets a counter appended, trying nome, then nome1, then nome2; a key mapped
		// to null counts as free.
		while (mapFieldSearch.get(idRetorno) != null) {
			incrementoId++;
			idRetorno = idAtual + incrementoId;
		}

		if (incrementoId != 0) {
			LogUtils.warning("CLASSE: " + classeEntidade.getSimpleName() + " ANOTACAO " + anotacao.getName()
					+ " ID [" + idAtual + "] JA UTILIZADO, ALTERADO PARA O ID " + idRetorno);
		}

		return idRetorno;
	}
}
