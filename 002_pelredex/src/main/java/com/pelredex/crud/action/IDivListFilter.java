package com.pelredex.crud.action;

import com.pelredex.crud.search.FieldSearch;
import com.pelredex.crud.search.ISearch;
import com.pelredex.util.JsfUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.primefaces.component.datatable.DataTable;

/**
 * Interface de contrato para componente div para filtrar listagem de entidades.
 *
 * @param <E> entidade lista filtro
 */
public interface IDivListFilter<E> extends Serializable {

	/**
	 * Método que retorna lista de tab do datatable.
	 *
	 * @return lista de tab
	 */
	List<String> getListTabFilter();

	/**
	 * Método para obter número máximo de linhas para determinada aba.
	 *
	 * @param tab Tab a ser pesquisada
	 * @return número de linhas
	 */
	default Integer maxNumberRowFilter(final String tab) {
		// These defaults all delegate to getSearch(), so an implementation returning null makes
		// each of them throw NullPointerException.
		return getSearch().maxRow(tab);
	}

	/**
	 * Método para obter os campos pesquisados para determinada tab.
	 *
	 * @param tab Tab to searched
	 * @param row Tab Row to searched
	 * @return lista de campos pesquisados
	 */
	default List<FieldSearch> listFieldSearch(final String tab, final Integer row) {
		return getSearch().orderedRowColumn(tab, row);
	}

	/**
	 * Método para obter mapa dos filtros.
	 *
	 * @return mapa de filtros
	 */
	default Map<String, FieldSearch> getFilters() {
		return getSearch().getFilters();
	}

	/**
	 * Método para obter o número de colunas da tabela para determinada linha de uma aba.
	 *
	 * @param tab Tab to searched
	 * @param row Tab Row to searched
	 * @return número de colunas
	 */
	default Integer columnsFilter(final String tab, final Integer row) {
		return getSearch().columns(tab, row);
	}

	/**
	 * Método para obter o objeto de pesquisa.
	 *
	 * @return IPesquisa
	 */
	ISearch<E> getSearch();

	/**
	 * Método para popular lista com o resultado da facede BD.
	 */
	public void fillDataModelList();

	/**
	 * Método para adicionar um atributo de ordenação da pesquisa.
	 *
	 * @param atributeOrder atributo de ordenação
	 */
	public default void addAttributeOrder(final String atributeOrder) {
		getSearch().addAttributeOrder(atributeOrder);
	}

	/**
	 * Método para limpar parâmetros de pesquisa. Dependendo da implementação, excluir informações da entidade.
	 */
	public void clearFilter();

	/**
	 * Método para remover um campo dinâmico da lista. Pode ser utilizado para limpar um componente individualmente.
	 *
	 * @param columnName nome da coluna
	 */
	void removeColumnDataTable(String columnName);

	/**
	 * Método para remover um item do filtro. Pode ser um atributo ou id da tab row.
	 *
	 * @param attributeOrId atributo de da pesquisa
	 */
	public default void removeFieldSearch(final String attributeOrId) {
		getSearch().removeFiltro(attributeOrId);
	}

	/**
	 * Método executado antes da limpeza dos parâmetros de pesquisa. Chamada para realizar implementação de validações
	 * ou verificações para poder executar a limpeza dos parâmetros.
	 */
	public default void beforeClearFilter() {

	}

	/**
	 * Método executado antes da pesquisa dos objetos do BD. Chamada para realizar implementação de validações ou
	 * verificações para poder executar a pesquisa no BD.
	 */
	public default void beforeFillDataModelList() {

	}

	/**
	 * Método default para reiniciar o início da pesquisa. Chamar este método ao implementar método
	 * preencherLista.
	 */
	public default void clearSearchBeforeFillDataModelList() {
		// Sets the start offset back to 0 so the next fill begins at the first page instead of at
		// the offset of the page last shown.
		getSearch().setInicio(0);
	}

	/**
	 * Método default para reiniciar o datatable da página, caso exista.
	 */
	default void resetDataTable() {
		// Without this check a page lacking the table would get null from findComponent and fail
		// on reset.
		if (JsfUtils.existsComponentId("idDataTable")) {
			// The component registered under "idDataTable" is cast to a PrimeFaces DataTable, so
			// another component type with that id throws ClassCastException. The id is resolved to
			// a client id before the lookup from the view root.
			DataTable dataTable = (DataTable) FacesContext.getCurrentInstance().getViewRoot().findComponent(JsfUtils.findComponentClientId("idDataTable"));
			dataTable.reset();
		}
	}

}
