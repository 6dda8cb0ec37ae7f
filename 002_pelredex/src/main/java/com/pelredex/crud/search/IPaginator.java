package com.pelredex.crud.search;

import java.util.List;
import java.util.Map;

/**
 * One page of a query result: start offset, page size, overall total, rows of the page and totals
 * by key.
 */
public interface IPaginator<T> {
	
	//Primeiro elemento da consulta
	
	public long getInicio();

	public void setInicio(long inicio);

	//Quantidade de elementos da consulta
	
	public int getQuantidade();

	public void setQuantidade(int quantidade);

	//Total da consulta
	
	public long getTotal();

	public void setTotal(long total);
	
	//Lista da consulta

	public List<T> getLista();

	public void setLista(List<T> lista);
	
	//Totalizador
	
	public Map<String, Object> getTotalizador();
}
