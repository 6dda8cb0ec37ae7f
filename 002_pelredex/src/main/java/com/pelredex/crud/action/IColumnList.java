/*
 * Describes one data-table column: title, bound attribute, style, field type, position,
 * sortability and optional size, plus a checkbox flag that, unlike the rest, has no setter.
 */
package com.pelredex.crud.action;

import com.pelredex.type.FieldType;

public interface IColumnList {

	String getTitulo();

	void setTitulo(String titulo);

	String getAtributo();

	void setAtributo(String atributo);

	String getStyle();

	void setStyle(String style);

	FieldType getTipo();

	void setTipo(FieldType tipo);

	int getPosicao();

	void setPosicao(int posicao);

	boolean isOrdenacao();

	void setOrdenacao(boolean ordenacao);

	Integer getTamanho();

	void setTamanho(Integer tamanho);

	boolean isCheckbox();
}
