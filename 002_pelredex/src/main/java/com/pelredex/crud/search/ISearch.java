package com.pelredex.crud.search;

import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.type.OrderType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Query;

/**
 * Extends Serializable, so an implementation's state must be serializable for serialization of the
 * search to succeed.
 */
public interface ISearch<E> extends Serializable {

	/*
	 * Configuração de ordenação
	 */
	
	public void addAttributeOrder(String atributo);
	
	/*
	 * Configuração de codigos
	 */

	public void addCodeLookup(Object code);
	
	public void clearCodeLookup();
	
	/*
	 * Configuração de valores
	 */
	
	@Deprecated
	public default void setValueForId(String idOrAtributo, Object valor) {
		// Deprecated alias that only delegates to setValue.
		setValue(idOrAtributo, valor);
	}
	
	/**
	 * The key may be either a filter id or an attribute name.
	 */
	public void setValue(String idOrAtributo, Object valor);

	public void setDescriptionValueForId(String id, String description, Object valor);
	
	//Condições personalizadas
	
	@Deprecated
	public default void adicionaConteudoArchWhereJpa(String id, String parametro, Object conteudo) {
		// Deprecated alias that only delegates to addParamArchWhereJpa.
		addParamArchWhereJpa(id, parametro, conteudo);
	}
	
	public void addParamArchWhereJpa(String id, Map<String, Object> conteudos);
	
	/**
	 * Activates the where clause of the given id and adds one parameter to it.
	 */
	public void activeAndAddParamArchWhereJpa(String id, String parametro, Object conteudo);
	
	public void addParamArchWhereJpa(String id, String parametro, Object conteudo);
	
	@Deprecated
	public default void adicionaConteudoArchWhereJpa(String id, Map<String, Object> conteudos) {
		// Deprecated alias for the map form of addParamArchWhereJpa.
		addParamArchWhereJpa(id, conteudos);
	}
	
	/**
	 * Activates the where clause and adds every parameter in the map.
	 */
	public void activeAndAddParamsArchWhereJpa(String id, Map<String, Object> conteudos);
	
	public void activeArchWhereJpa(String id);
	
	public void deactiveArchWhereJpa(String id);

	public void changeCondition(String id, ConditionSearchType condition);
	
	/*
	 * Configuração de paginação
	 */
	
	public int getInicio();
	
	/**
	 * Offset here is an int, while IPaginator uses a long, so values are narrowed when copied from
	 * it.
	 */
	public void setInicio(int inicio);
	
	public int getQuantidade();

	public void setQuantidade(int quantidade);
	
	public long getTotal();
	
	public void setTotal(long total);

	/*
	 * Configuração de filtros
	 */
	
	public void clearFilter();
	
	public void removeFiltro(String id);
	
	public void createFields(Class<?> classEntity);
	
	/**
	 * Remove um filtro utilizando o ID passado como parâmetro.
	 * @param id ID do filtro a ser removido
	 */
	public void removeFilter(String id);
	
	/**
	 * Recurpera todos os filtros de busca.
	 * @return Conjunto de filtros de busca
	 */
	public Map<String, FieldSearch> getFilters();
	
	/*
	 * Configuração de layout
	 */
	
	public Integer columns(String aba, Integer linha);
	
	public Integer quantidadeLinhas();

	/**
	 * Ordena todos os campos de pesquisa por aba, linha e coluna
	 * 
	 * @param tab Identificação da Aba
	 * @param iRow Identificação da Linha. Não passe uma das linhas para que mostre todas.
	 * @return Retorna uma lista ordenada dos ArchFieldSearch, caso a linha seja nula, retorna todas as linhas da aba
	 */
	public List<FieldSearch> orderedRowColumn(String tab, Integer iRow);
	
	/**
	 * Recupera a quantidade de linhas da aba com maior quantidade de colunas.
	 * 
	 * @param tab Idenfificação da aba
	 * @return Quantidade de linhas da aba com mais colunas
	 */
	public Integer maxRow(String tab);
	
	/**
	 * Recupera o conjunto de atributos para ordenação
	 * 
	 * @return Lista de Ids
	 */
	public Set<String> getAttributesOrder();
	
	public OrderType getOrdenacao();
	
	public void setOrdenacao(OrderType ordenacao);
	
	public List<String> abas();
	
	public void orderByDesc(String atributo);
	
	public Class<E> classEntity();
	
	/*
	 * Configurações relacionados ao WHERE das queries
	 */

	public void addValueFilterSearch(Query consulta);
	
	public void addParamValueWhereJpaId(String id, String parametro, Object valor);
	
	public void removeParamValueWhereJpaId(String id, String parametro);
	
	public String generateClauseWhere();
	
	public String generateClauseOrderBy();
	
	/*
	 * Funções passivas de utilização fora do pacote
	 */
	
	/**
	 * Método auxiliar no processo de mudar a página no lazy load
	 * Recupera os dados enviados pela view e preenche o search
	 * 
	 * @param iPagina Página atual
	 */
	public void savePageDataTable(int iPagina);
	
	/*
	 * Configurações para guardar o último search utilizado com uma classe
	 * 
	 * Somente para uso do framework
	 */
	
	public void saveLastSearch(Class<?> classActionOrEntidade);
	
	public void restoreLastSearch(Class<?> classActionOrEntidade);
	
	/*
	 * Recupera valores para um fieldSearch especifico
	 */
	
	public FieldSearch newSearchField(FieldType type, String id, Object value);
	
	/**
	 * Both checks take a filter id.
	 */
	public boolean isNullValue(String id);
	
	/**
	 * Check for a filled value on the filter with the given id.
	 */
	public boolean isNotNullValue(String id);
	
	public Object getValue(String id);
	
	public FieldSearch getFieldSearch(String id);
	
	//Método JSF para expressar em tela os valores preenchidos
	
	public String getDescriptionFilter();
	
}
