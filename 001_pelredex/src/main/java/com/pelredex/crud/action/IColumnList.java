package com.pelredex.crud.action;

import com.pelredex.type.FieldType;

/**
 * Interface que define que propriedades um campo de colunas deve ter
 */
public interface IColumnList {

    /**
     * Título da coluna
     * 
     * @return 
     */
    String getTitulo();

    void setTitulo(String titulo);

    /**
     * Matched by removeColumnDataTable when removing a column.
     */
    String getAtributo();

    void setAtributo(String atributo);

    String getStyle();

    void setStyle(String style);

    FieldType getTipo();

    void setTipo(FieldType tipo);

    /**
     * Utilizado para ordenar colunas em ordem que desejada e não a ordem da lista dos fields
     * @return 
     */
    int getPosicao();

    void setPosicao(int posicao);

    /**
     * Whether the column can be sorted.
     */
    boolean isOrdenacao();

    void setOrdenacao(boolean ordenacao);

    /**
     * Read-only, since there is no setter.
     */
    boolean isCheckbox();

}
