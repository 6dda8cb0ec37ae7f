package com.pelredex.crud.action;

import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.fachada.IBaseFacade;
import com.pelredex.crud.pesquisa.FieldSearch;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIData;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.inject.Inject;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.StreamedContent;

/**
 * Classe base que fornece métodos de suporte aos Beans Gerenciados que possuem JSF com PrimeFaces dataTable.
 * 
 *
 * @param <E>
 *            - Entidade
 * @param <F>
 *            - Facade
 */
public abstract class BaseListAction<E extends IBaseEntity, F extends IBaseFacade<E>>
		implements IBaseListAction<E, F>, IDivListFilter<E> {

	@Inject
	private F facade;
	@Inject
	private ISearch<E> search;
	private IAcessMenu acessMenu;
	private List<ItemMenuArch> menuAcoesSelecionados = new ArrayList<>();
	private LazyDataModelPaginator<E, ISearch<E>> dataModel;
	private List<E> selecionados = new ArrayList<>();
	private ColumnsList columnsList;

	/**
	 * Order matters: the saved search is restored before the fields and the data model are built,
	 * so the first load uses the saved filters.
	 */
	@PostConstruct
	private void init() {
		restoreLastSearch();
		acessMenu = new AcessMenu(this);
		search.createFields(getClass());
		this.columnsList = ColumnsList.create(getClass());
		final ArchListActionConfiguration archListActionConfiguration = getClass().getAnnotation(ArchListActionConfiguration.class);
		// archListActionConfiguration may be null here and is passed on as is.
		this.menuAcoesSelecionados = ItemMenuArch.createMenuSelected(archListActionConfiguration);
		// Without the annotation, data loads at once. With executePosConstruct false, dataModel
		// stays null until fillDataModelList runs.
		if((archListActionConfiguration == null) || archListActionConfiguration.executePosConstruct()) {
			this.dataModel = facade.createDataModel(search);
		}
	}

	@Override
	public ColumnsList getListaColunasDataTable() {
		return columnsList;
	}

	/**
	 * Sets the content of a search filter
	 * 
	 * @param attributeOrId
	 *            - This is column name
	 * @param value
	 */
	@Override
	public void setValueFilter(final String attributeOrId, final Object value) {
		// attributeOrId must be a key of the filters map; an unknown key makes get return null and
		// the call throws NullPointerException.
		search.getFiltros().get(attributeOrId).setConteudo(value);
	}

	@Override
	public List<E> getListaSelecionados() {
		return selecionados;
	}

	@Override
	public void setListaSelecionados(final List<E> selecionados) {
		this.selecionados = selecionados;
	}

	@Override
	public F getFacade() {
		return facade;
	}

	@Override
	public ISearch<E> getSearch() {
		return search;
	}

	@Override
	public Map<String, FieldSearch> getFiltrosTela() {
		return search.filtrosMostrarTela();
	}

	@Override
	public Integer columnsFilter(final String tab, final Integer row) {
		return search.quantidadeColunas(tab, row);
	}

	@Override
	public Integer maxNumberRowFilter(final String aba) {
		return search.maiorNumeroLinha(aba);
	}

	@Override
	public List<String> getListTabFilter() {
		return search.abas();
	}

	@Override
	public List<FieldSearch> listFieldSearch(final String aba, final Integer row) {
		return search.filtrosTelaLinhaOrdenadoColuna(aba, row);
	}

	@Override
	public List<ItemMenuArch> getMenuAcoesMenuArch() {
		// A new sorted list is built on every call, but it holds the same item objects that
		// AcessMenu toggles.
		return acessMenu.getMenuAcoesMenuArch().stream().sorted(
				Comparator.comparing(ItemMenuArch::getOrder))
				.collect(Collectors.toList());
	}

	@Override
	public List<ItemMenuArch> getMenuAcoesSelecionados() {
		return menuAcoesSelecionados;
	}

	/**
	 * Execute the method by passing the table row object as a parameter
	 * 
	 * @param metodo
	 *            - method that will run via @MenuAction annotation
	 * @param linhaTabela
	 *            - Object that are represented in the columns of the datatable(prime faces components)
	 */
	@Override
	public void processaMetodoActionMenuArch(final String metodo, final IBaseEntity linhaTabela) {
		ProcessMethod.execute(this, metodo, linhaTabela);
	}

	/**
	 * Execute the method without parameters
	 * 
	 * @param metodo
	 *            - method that will run via @MenuAction annotation
	 */
	@Override
	public void processaMetodoActionMenuArch(final String metodo) {
		try {
			// The method is invoked with no arguments. Invocation and access failures are logged
			// and shown as an error header.
			ReflectionUtils.getMethod(metodo, this.getClass()).invoke(this);
		} catch (InvocationTargetException | IllegalAccessException e) {
			LogUtils.generate(e);
			JavaScriptUtils.showMessageHeaderError(e);
		}
	}

	@Override
	public StreamedContent processaMetodoActionMenuArchRelatorio(final String metodo, final IBaseEntity linhaTabela) {
		return ProcessMethod.generateStreamedContent(this, metodo, linhaTabela);
	}

	@Override
	public StreamedContent processaMetodoActionMenuArchDownload(final String metodo, final IBaseEntity linhaTabela) {
		return ProcessMethod.generateStreamedContent(this, metodo, linhaTabela);
	}

	@Override
	public boolean processMethodRenderedEvaluation(final String metodo, final IBaseEntity rowTable) {
		boolean isRendered = false;
		// With no method name the item is rendered; otherwise the method's result decides.
		if((metodo != null) && !metodo.isEmpty()) {
			isRendered = ProcessMethod.evaluation(this, metodo, rowTable);
		} else {
			isRendered = true;
		}
		return isRendered;
	}

	/**
	 * Procces Evaluation in method execution of MenuArch
	 * 
	 * @param evaluate
	 * @param linhaTabela
	 * @return
	 */
	@Override
	public boolean processRenderedEvaluation(final Predicate evaluate, final E linhaTabela) {
		// A missing predicate means the item is rendered.
		if(evaluate == null) {
			return true;
		}
		return evaluate.test(linhaTabela);
	}

	@Override
	public boolean processDisabledEvaluation(final Predicate evaluate, final E rowTable) {
		// A missing predicate means the item stays enabled.
		if(evaluate == null) {
			return false;
		}
		return evaluate.test(rowTable);
	}

	@Override
	public boolean processMethodDisabledEvaluation(final String metodo, final IBaseEntity linhaTabela) {
		// With no method name the item stays enabled.
		boolean isDisabled = false;
		if((metodo != null) && !metodo.isEmpty()) {
			isDisabled = ProcessMethod.evaluation(this, metodo, linhaTabela);
		}
		return isDisabled;
	}

	@Override
	public void onRowSelect(final SelectEvent event) {
		// Assumes the selected row has a non-null id; its text is shown as the message detail.
		final FacesMessage msg = new FacesMessage("ID Marcado", ((IBaseEntity) event.getObject()).getId().toString());
		FacesContext.getCurrentInstance().addMessage(null, msg);
	}

	@Override
	public void onRowUnselect(final UnselectEvent event) {
		final FacesMessage msg = new FacesMessage("ID Desmarcado", ((IBaseEntity) event.getObject()).getId().toString());
		FacesContext.getCurrentInstance().addMessage(null, msg);
	}

	@Override
	public void fillDataModelList() {
		// Rebuilds the model from the current filters, then saves them so the next init restores
		// the same search.
		dataModel = facade.createDataModel(search);
		// A new search shows the first page of its result, wherever the table showing it was.
		final FacesContext contexto = FacesContext.getCurrentInstance();
		contexto.getViewRoot().visitTree(VisitContext.createVisitContext(contexto), (visita, componente) -> {
			if(componente instanceof UIData && ((UIData) componente).getValue() == dataModel) {
				((UIData) componente).setFirst(0);
			}
			return VisitResult.ACCEPT;
		});
		saveLastSearch();
	}

	/**
	 * Create dataModel to dataTable to XHTML with Mount data according to the page
	 * 
	 * @return type Primefaces especifico LazyDataModelPaginator
	 */
	@Override
	public LazyDataModelPaginator<E, ISearch<E>> getDataModel() {
		return dataModel;
	}

	@Override
	public void changePageDataTableEvent(final PageEvent pageEvent) {
		// The page number is stored in the search before saving, so the saved search includes the
		// current page.
		search.savePageDataTable(pageEvent.getPage());
		saveLastSearch();
	}

	/**
	 * Save last research {@link ISearch} on session
	 */
	@Override
	public void saveLastSearch() {
		search.saveLastSearch(getClass());
	}

	/**
	 * Restore last research {@link ISearch} on session
	 */
	@Override
	public void restoreLastSearch() {
		search.restoreLastSearch(getClass());
	}

	@Override
	public StreamedContent exportaPdf() {
		// Exports every row matching the filters, not only the current page, using the columns
		// currently shown.
		return new ReportList().exportPdf(facade.searchAllFilter(search), getListaColunasDataTable());
	}

	@Override
	public StreamedContent exportaExcel() {
		return new ReportList().exportExcel(facade.searchAllFilter(search), getListaColunasDataTable());
	}

	@Override
	public boolean isDisabledInsert() {
		return acessMenu.isDisabledInsert();
	}

	@Override
	public boolean isVisibleInsert() {
		return acessMenu.isVisibleInsert();
	}

	@Override
	public IAcessMenu getAcessMenu() {
		return acessMenu;
	}

	@Override
	public void removeFieldSearch(final String attributeOrId) {
		search.removeFiltro(attributeOrId);
	}

	@Override
	public void removeColumnDataTable(final String attributeOrId) {
		// Removes every column with that attribute; a column with a null attribute would throw
		// here.
		columnsList.removeIf(c -> c.getAtributo().equals(attributeOrId));
	}

}
