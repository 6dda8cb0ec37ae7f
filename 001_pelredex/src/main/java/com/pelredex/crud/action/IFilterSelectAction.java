package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.fachada.IBaseFacade;
import com.pelredex.crud.pesquisa.FieldSearch;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.type.FieldType;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.primefaces.model.SelectableDataModel;

/**
 * Lookup and selection contract: a single pick by code or from the table, a multiple selection,
 * and the filters.
 */
public interface IFilterSelectAction<E extends IBaseEntity, F extends IBaseFacade<E>> extends Serializable {

    ISearch<E> getSearch();

    void adicionaAtributoOrdenacao(String atributo);

    /**
     * Adiciona uma lista de conteúdos para a pesquisa pelo id informado
     *
     * @param id - id do filtro
     * @param listaConteudo - conteúdos da pesquisa
     */
    void adicionaListaConteudoPesquisaPorId(String id, Collection<?> listaConteudo);

    /**
     * Adiciona um conteúdo para a pesquisa pelo id informado
     *
     * @param id - id do filtro
     * @param conteudo - conteúdo em qualquer tipo que a consulta será efetuada
     */
    void adicionaConteudoPesquisaPorId(String id, Object conteudo);

    /**
     * Adiciona valores para pesquisa do tipo de campo informado
     *
     * @param tipoCampo
     * @param atributo
     * @param conteudo
     */
    void adicionaConteudoPesquisa(FieldType tipoCampo, String atributo, Object conteudo);

    /**
     * Sets the single pick.
     */
    void selecionaRegistroTable(E entidade);

    /**
     * Limpa os registros selecionados
     */
    void clearSelected();

    LazyDataModelPaginator<E, ISearch<E>> getDataModel();

    List<E> getListData();

    List<E> getListaSelecionados();

    void setListaSelecionados(List<E> listaSelecionados);

    ColumnsList getListaColunasDataTable();

    /**
     * Typed code while nothing is picked, otherwise the picked record's code.
     */
    String getCodigoLookup();

    void setCodigoLookup(String codigo);

    String getDescricaoLookup();

    void setDescricaoLookup(String descricao);

    /**
     * In FilterSelectAction, null also clears the typed code.
     */
    void iniciaUnicoRetorno(E novoUnicoRetorno);

    String getWidgetVar();

    /**
     * Searches by the current code and replaces the pick.
     */
    void pesquisaCodigoLookup();

    void preencheDataModelList();

    F getFacade();

    Map<String, FieldSearch> getFiltrosTela();

    /**
     * Number of filter columns in a row of a tab.
     */
    Integer quantidadeColunasFiltroTela(String aba, Integer linha);

    Integer maiorNumeroLinhaFiltroTela(String aba);

    List<FieldSearch> filtrosTelaLinhaOrdenadoColuna(String aba, Integer linha);

    E getUnicoRetorno();

    /**
     * Comma-separated CSS classes for the filter grid columns.
     */
    String classCssPanelGridFilterResponsive();

    /**
     * Adiciona valores utilizando pesquisa JPA
     *
     * @param id - id do filtro
     * @param conteudos - conteúdos da pesquisa
     */
    void adicionaConteudoArchWhereJpa(String id, Map<String, Object> conteudos);

    /**
     * Clear Lookup
     */
    void clearLookup();

    /**
     * Apenas limpa filtros
     */
    void clearFilter();

    /**
     * Apenas limpa dataModel
     */
    void clearDataModelList();

    /**
     * Selectable model over getListData.
     */
    SelectableDataModel<E> getSelectableDataModel();

}
