/*
 * Abstract backing action for a filter-and-select screen over one entity type, working through an
 * injected facade and an injected search. After injection, init builds the search fields and the
 * table columns from the concrete subclass. Filling the data model asks the facade for a paginator
 * over the current search; until then getDataModel hands out an empty one. Row and page-toggle
 * events keep a running selection across pages. A lookup path resolves a typed code to one record
 * through the facade and reports that record's code and description.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchIgnoreGenerateCode;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.fachada.IBaseFacade;
import com.pelredex.crud.pesquisa.FieldSearch;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.type.FieldType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.ToggleSelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.SelectableDataModel;

@ArchIgnoreGenerateCode
public abstract class FilterSelectAction<E extends IBaseEntity, F extends IBaseFacade<E>> implements IFilterSelectAction<E, F>, IDivListFilter<E> {

    @Inject
    private F facade;

    @Inject
    private ISearch<E> search;

    /**
     * Null until preencheDataModelList or fillDataModelList runs, and set back to null by
     * clearDataModelList.
     */
    private LazyDataModelPaginator<E, ISearch<E>> dataModel;
    private List<E> listaSelecionados = new ArrayList<>();
    /**
     * Selection gathered across pages by the row and toggle events; the contains checks keep each
     * entity in it once.
     */
    private List<E> listaAcumulados = new ArrayList<>();
    /**
     * Loaded from the facade on first read and then cached; nothing in this class resets it, so
     * later filter changes do not refresh it.
     */
    private List<E> listData;
    private SelectableDataModel<E> selectableDataModel;
    private ColumnsList columnList;
    /**
     * The one record chosen for the lookup. When it is set it overrides the typed code and
     * supplies the description.
     */
    private E unicoRetorno;
    private String codigoLookup;

    @PostConstruct
    private void init() {
        // getClass() is the concrete subclass, so the search fields and the column list are built
        // for that action, not for this base class.
        this.search.createFields(getClass());
        this.columnList = ColumnsList.create(getClass());
    }

    @Override
    public F getFacade() {
        return facade;
    }

    @Override
    public Map<String, FieldSearch> getFiltrosTela() {
        return this.search.filtrosMostrarTela();
    }

    @Override
    public void preencheDataModelList() {
        this.dataModel = facade.createDataModel(this.search);
    }

    @Override
    public void selecionaRegistroTable(E entidade) {
        unicoRetorno = entidade;
    }

    @Override
    public void clearSelected() {
        listaSelecionados = new ArrayList<>();
        listaAcumulados = new ArrayList<>();
    }

    @Override
    public LazyDataModelPaginator<E, ISearch<E>> getDataModel() {
        if (Objects.isNull(this.dataModel)) {
            // Builds a new empty paginator on each call without storing it, so dataModel stays
            // null until it is filled.
            return new LazyDataModelPaginator<>(new ArrayList<>(), this.search);
        }
        return this.dataModel;
    }

    @Override
    public List<E> getListData() {
        if (this.listData == null) {
            this.listData = new ArrayList<>(getFacade().searchAllFilter(this.search));
        }
        return this.listData;
    }
    
    @Override
    public List<E> getListaSelecionados() {
        return listaSelecionados;
    }

    @Override
    public void setListaSelecionados(List<E> listaSelecionados) {
        this.listaSelecionados = listaSelecionados;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onToggleSelect(ToggleSelectEvent event) {
        // Select-all adds every entity on the current page, and unselect-all removes them; with no
        // data model, nothing happens. Example: page holds A and B and the selection holds B and
        // C. Select-all gives B, C, A; unselect-all then leaves C.
        if (event.isSelected() && this.dataModel != null) {
            for (E item : this.dataModel.getPaginacao().getLista()) {
                if (!listaAcumulados.contains(item)) {
                    listaAcumulados.add(item);
                }
            }
        } else if (this.dataModel != null) {
            for (E item : this.dataModel.getPaginacao().getLista()) {
                if (listaAcumulados.contains(item)) {
                    listaAcumulados.remove(item);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void onRowSelect(SelectEvent event) {
        // Skips entities already in the selection, so selecting a row twice does not add a
        // duplicate.
        if (!listaAcumulados.contains((IBaseEntity) event.getObject())) {
            listaAcumulados.add((E) event.getObject());
        }
    }

    public void onRowUnselect(UnselectEvent event) {
        // Removal goes by equals and does nothing when the entity is absent.
        listaAcumulados.remove((IBaseEntity) event.getObject());
    }

    @Override
    public ColumnsList getListaColunasDataTable() {
        return columnList;
    }

    @Override
    public E getUnicoRetorno() {
        return unicoRetorno;
    }

    @Override
    public String getCodigoLookup() {
        // With no record chosen this returns the code as typed; once a record is chosen, the
        // record's own code wins.
        if (unicoRetorno == null) {
            return codigoLookup;
        }
        return unicoRetorno.getCodigoLookup();
    }

    @Override
    public void setCodigoLookup(String codigo) {
        codigoLookup = codigo;
    }

    @Override
    public String getDescricaoLookup() {
        // Description comes only from the chosen record, with an empty string when there is none.
        if (unicoRetorno == null) {
            return "";
        }
        return unicoRetorno.getDescricaoLookup();
    }

    @Override
    public void setDescricaoLookup(String descricao) {
    }

    @Override
    public void pesquisaCodigoLookup() {
        // Replaces the chosen record with the facade's result for the typed code. If that result
        // is null, getCodigoLookup falls back to the typed code.
        unicoRetorno = facade.searchCodeLookup(this.search, codigoLookup);

    }

    @Override
    public void iniciaUnicoRetorno(E novoUnicoRetorno) {
        unicoRetorno = novoUnicoRetorno;
        // Passing null also drops the typed code, so getCodigoLookup then returns null.
        if (unicoRetorno == null) {
            codigoLookup = null;
        }
    }

    @Override
    public Integer quantidadeColunasFiltroTela(String aba, Integer linha) {
        return this.search.quantidadeColunas(aba, linha);
    }

    @Override
    public Integer maiorNumeroLinhaFiltroTela(String aba) {
        return search.maiorNumeroLinha(aba);
    }

    @Override
    public String classCssPanelGridFilterResponsive() {
        // A comma-separated list of twelve identical column classes.
        return "ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1";
    }

    @Override
    public List<FieldSearch> filtrosTelaLinhaOrdenadoColuna(String aba, Integer linha) {
        return this.search.filtrosTelaLinhaOrdenadoColuna(aba, linha);
    }

    @Override
    public String getWidgetVar() {
        // The runtime simple class name, so each concrete action gets its own widget name.
        return getClass().getSimpleName();
    }

    @Override
    public ISearch<E> getSearch() {
        return search;
    }

    @Override
    public void adicionaAtributoOrdenacao(String atributo) {
        search.addAttributeOrder(atributo);
    }

    @Override
    public void adicionaListaConteudoPesquisaPorId(String id, Collection<?> listaConteudo) {
        search.adicionaListaConteudoPesquisaPorId(id, listaConteudo);
    }

    @Override
    public void adicionaConteudoPesquisaPorId(String id, Object conteudo) {
        search.adicionaConteudoPesquisaPorId(id, conteudo);
    }

    @Override
    public void adicionaConteudoPesquisa(FieldType tipoCampo, String atributo, Object conteudo) {
        search.adicionaConteudoPesquisa(tipoCampo, atributo, conteudo);
    }

    @Override
    public void adicionaConteudoArchWhereJpa(String id, Map<String, Object> conteudos) {
        search.adicionaConteudoArchWhereJpa(id, conteudos);
    }

    @Override
    public void clearLookup() {
        this.unicoRetorno = null;
        this.codigoLookup = null;
    }

    @Override
    public void clearFilter() {
        search.clearFilter();
    }

    /**
     * Same search calls as quantidadeColunasFiltroTela and maiorNumeroLinhaFiltroTela, under the
     * names IDivListFilter declares.
     */
    @Override
    public Integer columnsFilter(String tab, Integer row) {
        return this.search.quantidadeColunas(tab, row);
    }

    @Override
    public Integer maxNumberRowFilter(String aba) {
        return search.maiorNumeroLinha(aba);
    }

    @Override
    public List<String> getListTabFilter() {
        return this.search.abas();
    }

    @Override
    public List<FieldSearch> listFieldSearch(String aba, Integer row) {
        return this.search.filtrosTelaLinhaOrdenadoColuna(aba, row);
    }

    @Override
    public void fillDataModelList() {
        // Same as preencheDataModelList; both replace any earlier model with a new one for the
        // current search.
        this.dataModel = facade.createDataModel(this.search);
    }

    @Override
    public void clearDataModelList() {
        // After this, getDataModel returns an empty placeholder again until the model is filled.
        this.dataModel = null;
    }

    @Override
    public SelectableDataModel<E> getSelectableDataModel() {
        if (Objects.isNull(selectableDataModel)) {
            // Built once from getListData, whose first call loads from the facade, and reused
            // after that.
            selectableDataModel = new SelectableDataModelImpl<>(getListData());
        }
        return selectableDataModel;
    }

    @Override
    public void removeColumnDataTable(String attributeOrId) {
        // Drops every column whose atributo equals the given string; filter fields are removed
        // separately by removeFieldSearch.
        columnList.removeIf(c -> c.getAtributo().equals(attributeOrId));
    }

    @Override
    public void removeFieldSearch(String attributeOrId) {
        search.removeFiltro(attributeOrId);
    }

    public List<E> getListaAcumulados() {
        return listaAcumulados;
    }

    public void setListaAcumulados(List<E> listaAcumulados) {
        this.listaAcumulados = listaAcumulados;
    }

}
