/*
 * Mutable bean describing one list column: its title, attribute, CSS style, field type, position
 * and two flags. It exposes them through the IColumnList accessors and is Serializable so it can
 * be stored with the beans that hold it.
 */
package com.pelredex.crud.action;

import com.pelredex.type.FieldType;

import java.io.Serializable;

/**
 * Uma coluna da lista, montada a partir de @ArchColumnDataTable
 */
public class ColumnList implements IColumnList, Serializable {

    private static final long serialVersionUID = 1L;

    private String titulo;
    private String atributo;
    private String style;
    /**
     * As an object reference, tipo stays null until setTipo is called. This is unlike the
     * primitive fields below.
     */
    private FieldType tipo;
    /**
     * Primitive int, so a column whose position is never set reports 0 rather than null.
     */
    private int posicao;
    /**
     * Primitive booleans start false, so a new column is neither sortable nor a checkbox until
     * changed.
     */
    private boolean ordenacao;
    private boolean checkbox;

    @Override
    public String getTitulo() {
        return titulo;
    }

    @Override
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    @Override
    public String getAtributo() {
        return atributo;
    }

    @Override
    public void setAtributo(String atributo) {
        this.atributo = atributo;
    }

    @Override
    public String getStyle() {
        return style;
    }

    @Override
    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public FieldType getTipo() {
        return tipo;
    }

    @Override
    public void setTipo(FieldType tipo) {
        this.tipo = tipo;
    }

    @Override
    public int getPosicao() {
        return posicao;
    }

    @Override
    public void setPosicao(int posicao) {
        this.posicao = posicao;
    }

    @Override
    public boolean isOrdenacao() {
        return ordenacao;
    }

    @Override
    public void setOrdenacao(boolean ordenacao) {
        this.ordenacao = ordenacao;
    }

    /**
     * This reads the flag that has no setter in this class.
     */
    @Override
    public boolean isCheckbox() {
        return checkbox;
    }

}
