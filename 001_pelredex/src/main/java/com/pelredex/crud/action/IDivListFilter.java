/*
 * Filter panel layout contract: tabs, the highest row per tab, each row's fields and column count,
 * and hooks to fill the table or remove columns and filter fields.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.pesquisa.FieldSearch;
import com.pelredex.crud.pesquisa.ISearch;

import java.util.List;

public interface IDivListFilter<E> {

    List<String> getListTabFilter();

    Integer maxNumberRowFilter(String aba);

    List<FieldSearch> listFieldSearch(String aba, Integer row);

    Integer columnsFilter(String aba, Integer linha);

    ISearch<E> getSearch();

    void fillDataModelList();

    void removeColumnDataTable(String atributoOuId);

    void removeFieldSearch(String atributoOuId);

}
