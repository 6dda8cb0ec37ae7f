/*
 * Contract for a paged result: start and quantity accessors, a long total, the typed list for the
 * page, and a string-keyed map of totals with no setter.
 */
package com.pelredex.crud.pesquisa;

import java.util.List;
import java.util.Map;

/**
 * Classe que representa as informaçõe da busca paginada 
 * 
 */
public interface IPaginator<T> {

	public int getInicio(); 

	public void setInicio(int inicio); 

	public int getQuantidade(); 

	public void setQuantidade(int quantidade); 

	public long getTotal(); 

	public void setTotal(long total);
	
	public List<T> getLista(); 

	public void setLista(List<T> lista);
	
	public Map<String, Object> getTotalizador();
}
