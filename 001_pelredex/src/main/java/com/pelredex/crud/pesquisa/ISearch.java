/*
 * Contract for a JPA search over entity type E. Filters are FieldSearch maps keyed by string ids.
 * Values can be set per filter id, per lookup code, or per field type and attribute. Parameters of
 * whereJpa clauses can be switched on, off and filled per filter id. The interface also covers
 * paging, ordering, and tab, line and column layout queries. It produces where and order-by clause
 * strings and fills filter values into a javax.persistence.Query.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.type.OrderType;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Query;

/**
 * Interface das pesquisas JPA
 *
 */
public interface ISearch<E>  {

	public void addAttributeOrder(String attribute);

	public void adicionaListaConteudoPesquisaPorId(String id, final Collection<?> listValuesLazyMulti);

	public void adicionaConteudoCodigoLookup(Object value);

	public void adicionaConteudoPesquisaPorId(String id, final Object value);

	public void limpaConteudoCodigoLookup();

	public void adicionaConteudoPesquisa(FieldType type, String attribute,  Object value);

	public void addDescriptionValueForId(String id, String descricao, Object value);

	public void adicionaConteudoArchWhereJpa(String idFieldSearch, String key, Object value);

	/**
	 * Overload of the single-key form that takes a whole map of key-value pairs for one filter id.
	 */
	public void adicionaConteudoArchWhereJpa(final String idFieldSearch, final Map<String, Object> valuesComboBox);

	public void activeAndAddParamArchWhereJpa(String idFieldSearch, String key, Object value);

	public void activeAndAddParamsArchWhereJpa(String idFieldSearch, final Map<String, Object> valuesComboBox);

	public void activeArchWhereJpa(String idFieldSearch);

	public void deactiveArchWhereJpa(String idFieldSearch);

	public void alteraCondicaoPesquisaPorId(String id, ConditionSearchType condition);

	public int getInicio();

	public void setInicio(int inicio);

	public int getQuantidade();

	public void setQuantidade(int quantidade);

	public long getTotal();

	public void setTotal(long total);

	public void clearFilter();

	public void removeFiltro(String id);

	public Map<String, FieldSearch> filtros();

	/**
	 * Takes the entity class whose filters are to be built; the results come back through the same
	 * String-to-FieldSearch map type that filtros and getFiltros return.
	 */
	public void createFields(Class<?> classeEntidade);

	public Map<String, FieldSearch> filtrosMostrarTela();

	public Map<String, FieldSearch> getFiltros();

	public Integer quantidadeColunas(String tab, Integer line);

	public Integer quantidadeLinhas();

	public List<FieldSearch> filtrosTelaLinhaOrdenadoColuna(String tab, Integer line);

	public Integer maiorNumeroLinha(String tab);

	public Set<String> getAttributesOrder();

	public OrderType getOrdenacao();

	public void setOrdenacao(OrderType ordenacao);

	public List<String> abas();

	public void orderByDesc(String attribute);

	public Class<E> classEntity();

	public void addValueFilterSearch(Query query);

	public void addParamValueWhereJpaId(String idFieldSearch, String key, Object value);

	public void removeParamValueWhereJpaId(String idFieldSearch, String key);

	/**
	 * Query work is split: generateClauseWhere and generateClauseOrderBy return clause text, while
	 * addValueFilterSearch gives values to a Query object built elsewhere.
	 */
	public String generateClauseWhere();

	public String generateClauseOrderBy();

	public void savePageDataTable(int page);

	public void saveLastSearch(Class<?> classCrud);

	public void restoreLastSearch(Class<?> classCrud);
}
