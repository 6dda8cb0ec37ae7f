/*
 * Supplies PrimeFaces lazy tables with one page at a time. It either hands the search object to a
 * facade or pages an in-memory list. load writes the page window into the search and fills
 * paginacao with the page and its total. It then sorts that page and copies the total into the
 * table row count and the search. Row keys are entity ids, and getRowData finds rows only among
 * those from the last load.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.fachada.IBaseFacade;
import com.pelredex.crud.pesquisa.IPaginator;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.crud.pesquisa.Paginator;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SelectableDataModel;
import org.primefaces.model.SortOrder;

public class LazyDataModelPaginator<E extends IBaseEntity, P extends ISearch<E>> extends LazyDataModel<E> implements SelectableDataModel<E>, Serializable
{
	private IBaseFacade<E> facade;

	private P pesquisa;

	private IPaginator<E> paginacao;

	private List<E> listEntity;

	public LazyDataModelPaginator(IBaseFacade<E> baseFacade, P pesquisa)
	{
		this.facade = baseFacade;
		this.pesquisa = pesquisa;
	}

	/**
	 * No facade is kept, so load always takes the in-memory branch for this instance.
	 */
	public LazyDataModelPaginator(List<E> list, P pesquisa)
	{
		this.pesquisa = pesquisa;
		this.listEntity = list;
	}

	public List<E> load(int inicio, int quantidade, String campoOrdenacao, SortOrder sentidoOrdenacao, Map<String, Object> filtros)
	{
		pesquisa.setInicio(inicio);
		pesquisa.setQuantidade(quantidade);

		if(facade == null)
		{
			paginacao = new Paginator<>();
			paginacao.setInicio(inicio);
			paginacao.setQuantidade(quantidade);
			paginacao.setTotal(listEntity.size());

			if(campoOrdenacao == null)
			{
				// Without a requested sort field, the first of the search's order attributes is
				// used. An empty attribute list leaves the field null, and the list stays
				// unsorted.
				campoOrdenacao = pesquisa.getAttributesOrder().stream().findFirst().orElse(null);
			}
			// The whole list is sorted before the page is cut from it.
			Stream<E> lista = listEntity.stream();
			if(campoOrdenacao != null && campoOrdenacao.isEmpty() == false)
			{
				lista = lista.sorted(new LazySorter(campoOrdenacao, sentidoOrdenacao));
			}
			// Example: with 25 entities, inicio 20 and quantidade 10, the page has 5 rows and the
			// total is 25.
			paginacao.setLista(lista.skip(inicio).limit(quantidade).collect(Collectors.toList()));
		}
		else
		{
			paginacao = facade.searchAllFilterWithPaginator(pesquisa);
		}

		// In facade mode this sorts only the rows the facade returned, and no default sort field
		// is applied.
		if(campoOrdenacao != null && campoOrdenacao.isEmpty() == false)
		{
			Collections.sort(paginacao.getLista(), new LazySorter(campoOrdenacao, sentidoOrdenacao));
		}

		this.setRowCount((int) paginacao.getTotal());
		pesquisa.setTotal(paginacao.getTotal());

		return paginacao.getLista();
	}

	@Override
	public Object getRowKey(E e)
	{
		return e.getId();
	}

	@Override
	public E getRowData(String rowKey)
	{
		if(paginacao == null) return null;
		for (E entidade : paginacao.getLista())
		{
			// Matches on the id's toString, the same form in which the key from getRowKey comes
			// back as a string.
			if(entidade.getId().toString().equals(rowKey)) return entidade;
		}
		return null;
	}

	public IPaginator<E> getPaginacao()
	{
		return paginacao;
	}
}
