package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.fachada.IBaseFacade;
import com.pelredex.crud.pesquisa.FieldSearch;
import com.pelredex.crud.pesquisa.ISearch;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.StreamedContent;

/**
 *
 * @param <E>
 * @param <F>
 * @see IBaseEntity
 * @see IBaseFacade
 */
public interface IBaseListAction<E extends IBaseEntity, F extends IBaseFacade<E>> extends Serializable {

    /**
     * Lazy paginated model bound to the search from getSearch.
     */
    LazyDataModelPaginator<E, ISearch<E>> getDataModel();

    /**
     * Removes the table column matching the given attribute or id.
     */
    void removeColumnDataTable(String atributoOuId);

    /**
     * Atribui o valor de um filtro pelo atributo
     *
     * @param atributo
     * @param valor
     */
    void setValueFilter(String atributo, Object valor);

    List<E> getListaSelecionados();

    /**
     * Replaces the whole selection list.
     */
    void setListaSelecionados(List<E> listaSelecionados);

    ColumnsList getListaColunasDataTable();

    ISearch<E> getSearch();

    F getFacade();

    /**
     * Data table row events that keep the selection in step.
     */
    void onRowSelect(SelectEvent evento);

    void onRowUnselect(UnselectEvent evento);

    Map<String, FieldSearch> getFiltrosTela();

    /**
     * Menu items for the list itself; the next method gives those for selected rows.
     */
    List<ItemMenuArch> getMenuAcoesMenuArch();

    List<ItemMenuArch> getMenuAcoesSelecionados();

    /**
     * 
     * @param metodo
     * @param entidade - opcional
     */
    void processaMetodoActionMenuArch(String metodo, E entidade);

    /**
     * Overload for actions that are not tied to an entity.
     */
    void processaMetodoActionMenuArch(String metodo);

    /**
     * 
     * @param metodo
     * @param entidade - opcional
     * @return
     */
    boolean processMethodRenderedEvaluation(String metodo, E entidade);

    /**
     * 
     * @param predicado
     * @param entidade - opcional
     * @return
     */
    boolean processRenderedEvaluation(Predicate predicado, E entidade);

    /**
     * 
     * @param metodo
     * @param entidade - opcional
     * @return
     */
    boolean processMethodDisabledEvaluation(String metodo, E entidade);

    /**
     * 
     * @param predicado
     * @param entidade - opcional
     * @return
     */
    boolean processDisabledEvaluation(Predicate predicado, E entidade);

    /**
     * 
     * @param metodo
     * @param entidade - opcional
     * @return
     */
    StreamedContent processaMetodoActionMenuArchRelatorio(String metodo, E entidade);

    /**
     * 
     * @param metodo
     * @param entidade - opcional
     * @return
     */
    StreamedContent processaMetodoActionMenuArchDownload(String metodo, E entidade);

    /**
     * The same pair exists on IAcessMenu.
     */
    boolean isDisabledInsert();

    boolean isVisibleInsert();

    /**
     * Salva a pesquisa atual da lista para restaurá-la depois com restoreLastSearch
     */
    void saveLastSearch();

    /**
     * Called when the data table changes page.
     */
    void changePageDataTableEvent(PageEvent evento);

    /**
     * Restaura a pesquisa salva por saveLastSearch
     */
    void restoreLastSearch();

    /**
     * Each export is returned as StreamedContent for download.
     */
    StreamedContent exportaPdf();

    StreamedContent exportaExcel();

    /**
     * Gives access to the state of the menu items.
     */
    IAcessMenu getAcessMenu();

}
