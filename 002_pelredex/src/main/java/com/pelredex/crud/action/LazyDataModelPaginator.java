package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.facade.IBaseFacade;
import com.pelredex.crud.search.IPaginator;
import com.pelredex.crud.search.ISearch;
import com.pelredex.crud.search.Paginator;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SelectableDataModel;
import org.primefaces.model.SortOrder;

/**
 * Classe para implementar DataModel com paginação do BD ou lista de objetos.
 *
 * @param <E> Entidade lista pesquisada
 */
public class LazyDataModelPaginator<E extends IBaseEntity> extends LazyDataModel<E> implements SelectableDataModel<E>, Serializable {

	private IBaseFacade<E> facade;
	private ISearch<E> search;
	private IPaginator<E> paginacao;
	private List<E> listEntity;
	private boolean firstTime = true;

	public LazyDataModelPaginator(final IBaseFacade<E> baseFacade, final ISearch<E> search) {
		this.facade = baseFacade;
		this.search = search;
	}

	public LazyDataModelPaginator(final List<E> list, final ISearch<E> search) {
		this.search = search;
		this.listEntity = list;
	}

	/**
	 * Método para carregar intervalo de pesquisa.
	 */
	public List<E> load(final int inicio, final int quantidade, final String campoOrdenacao, final SortOrder sentidoOrdenacao, final Map<String, Object> filtros) {
		// The first load keeps the start already stored in the search, so an offset set before the
		// table first renders is not replaced by the table's own; later loads take the table's
		// offset.
		if (!this.firstTime) {
			this.search.setInicio(inicio);
		}
		this.firstTime = false;
		this.search.setQuantidade(quantidade);
		String sortField = campoOrdenacao;
		if (this.facade == null) {
			this.paginacao = new Paginator<E>();
			this.paginacao.setInicio(inicio);
			this.paginacao.setQuantidade(quantidade);
			this.paginacao.setTotal(this.listEntity.size());
			if (sortField == null) {
				sortField = this.search.getAttributesOrder().stream().findFirst().orElse(null);
			}
			// List mode pages in memory: with 25 entities, inicio 10 and quantidade 10 the page
			// holds items 10 to 19 of the whole list, sorted first, and the total is 25.
			Stream<E> lista = this.listEntity.stream();
			if (sortField != null && !sortField.isEmpty()) {
				lista = lista.sorted(new LazySorter(sortField, sentidoOrdenacao));
			}
			this.paginacao.setLista(lista.skip(inicio).limit(quantidade).collect(Collectors.toList()));
		} else {
			this.paginacao = this.facade.searchAllFilterWithPaginator(this.search);
		}
		if (sortField != null && !sortField.isEmpty()) {
			Collections.sort(this.paginacao.getLista(), new LazySorter(sortField, sentidoOrdenacao));
		}
		this.setRowCount((int) this.paginacao.getTotal());
		this.search.setTotal(this.paginacao.getTotal());
		return this.paginacao.getLista();
	}

	/**
	 * Método para obter chave do registro.
	 */
	@Override
	public Object getRowKey(final E e) {
		return e.getId();
	}

	/**
	 * Método para obter dados do registro.
	 */
	@Override
	public E getRowData(final String rowKey) {
		if (this.paginacao == null) {
			return null;
		}
		for (E entidade : this.paginacao.getLista()) {
			// Keys are matched as the text of getId(), only within the current page; an entity
			// with a null id throws NullPointerException.
			if (entidade.getId().toString().equals(rowKey)) {
				return entidade;
			}
		}
		return null;
	}

	/**
	 * Método para obter paginação da pesquisa.
	 *
	 * @return paginacao
	 */
	public IPaginator<E> getPaginacao() {
		return this.paginacao;
	}
}
