package com.pelredex.crud.action;

import com.pelredex.bpm.TaskBpm;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.facade.IBaseFacade;
import com.pelredex.crud.search.FieldSearch;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.type.FieldType;
import com.pelredex.user.UserInformation;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.StreamedContent;

/**
 * Contract for a listing page: filters, row selection, menu actions, workflow task and export.
 */
public interface IBaseListAction<E extends IBaseEntity, F extends IBaseFacade<E>> extends IDivListFilter<E> {

	LazyDataModelPaginator<E> getDataModel();

	void setValueFilter(String nomeAtributoOuId, Object valor);
	
	/**
	 * Kept for older callers and only delegates to setValueFilter. Override setValueFilter
	 * instead.
	 */
	@Deprecated
	default void setValueForId(String nomeAtributoOuId, Object valor) {
		setValueFilter(nomeAtributoOuId, valor);
	}

	List<E> getListaSelecionados();

	void setListaSelecionados(List<E> listaSelecionados);

	ColumnsList getListaColunasDataTable();

	F getFacade();

	void onRowSelect(SelectEvent event);

	void onRowUnselect(UnselectEvent event);

	/**
	 * Items shown in the list's action menu. getAcessMenu controls their visibility and enabled
	 * state.
	 */
	List<ItemMenuArch> getMenuActions();

	/**
	 * Informa se existe menu dinamico
	 */
	boolean isExistsActionDynamic();

	/**
	 * Executa um metodo pelo caminho completo
	 * 
	 * @param expressao
	 *            - caminho do metodo
	 */
	void processMethodMenuAction(String expressao, E entidadeSelecionada)
			throws InvocationTargetException, IllegalAccessException;

	/**
	 * Executa um metodo pelo caminho completo
	 * 
	 * @param caminhoMetodo
	 *            - caminho do metodo
	 */
	void processMethodMenuAction(String caminhoMetodo) throws InvocationTargetException, IllegalAccessException;

	/**
	 * Modo Janela usado para PF menu
	 * 
	 * @param method
	 *            - para a açao
	 */
	boolean processMethodRenderedEvaluation(String method, E entity)
			throws InvocationTargetException, IllegalAccessException;

	/**
	 * Modo Janela usado para PF menu
	 */
	boolean processRenderedEvaluation(Predicate predicate, E entity);

	/**
	 * Modo Janela usado para PF menu
	 * 
	 * @param method
	 *            - para a açao
	 */
	boolean processMethodDisabledEvaluation(String method, E entity)
			throws InvocationTargetException, IllegalAccessException;

	/**
	 * Modo Janela usado para PF menu
	 */
	boolean processDisabledEvaluation(Predicate predicate, E entity);

	/**
	 * Método para download de um arquivo
	 * 
	 * @param expressao
	 *            - path para o método.
	 * @return Retorna um stream para download
	 */
	StreamedContent processMethodMenuDownload(String expressao, E entitySelected)
			throws InvocationTargetException, IllegalAccessException;

	boolean isDisabledInsert();

	boolean isVisibleInsert();

	/**
	 * saveLastSearch and restoreLastSearch work as a pair, so a search saved before leaving the
	 * list can be restored on return.
	 */
	void saveLastSearch();

	void changePageDataTableEvent(PageEvent event);

	void restoreLastSearch();

	StreamedContent exportPdf();

	StreamedContent exportExcel();

	IAcessMenu getAcessMenu();

	/**
	 * Builds a filter field of the given type for the named attribute with an initial value.
	 */
	FieldSearch newSearchField(FieldType type, String fieldName, Object value);

	Optional<TaskBpm> getTask();

	void setTask(Optional<TaskBpm> task);

	boolean isStartedWorkFlow();

	FieldSearch getFieldSearch(String fieldName);

	void orderByDesc(String attributeName);
	
	UserInformation getUserInformation();
	
	MultiTenant getMultiTenant();
	
	/**
	 * Typed to E, unlike the raw Class returned by IBaseDataAction.
	 */
	Class<E> classEntity();

}
