/*
 * Base class for a JPA search bean. It keeps a map of FieldSearch filters built from annotations
 * on the entity type E, and optionally on an action class. Callers set values, conditions and
 * where-clause parameters on those filters by key or id. The active filters then become a JPQL
 * WHERE clause, an ORDER BY clause and Query parameter bindings. generateClauseWhere and
 * addValueFilterSearch walk the same map, so the parameter names written into the clause are the
 * ones later bound. The paging offset, total and filters can be saved to and restored from the JSF
 * session, keyed by a class name.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchOrderBy;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchFieldShow;
import com.pelredex.annotation.ArchSearchWhereJpa;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.type.OrderType;
import com.pelredex.util.ClauseOrderByUtils;
import com.pelredex.util.JpaUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.persistence.Query;

/**
 * The entity type is read from the runtime subclass's first generic argument, so concrete
 * subclasses must bind E.
 */
public abstract class Search<E> implements ISearch<E>, Serializable {

	/**
	 * Parts of the session keys; saveLastSearch and restoreLastSearch only find each other's
	 * values when given the same class, e.g. session.<class name>.lastFilter.
	 */
	private static final String SESSION_DOT = "session.";
	private static final String DOT_RECNO_START = ".recnoStart";
	private static final String DOT_RECNO_TOTAL = ".recnoTotal";
	private static final String DOT_LAST_FILTER = ".lastFilter";
	/**
	 * Map key that addCodeLookup and clearCodeLookup read.
	 */
	private static final String CODE_LOOKUP = "codeLookup";
	/**
	 * Full width of a filter row; fields sharing a row split it by integer division in columns.
	 */
	private static final int COLUMNS_DATATABLE = 12;

	/**
	 * Controle interno de paginação
	 */
	private int inicio, quantidade;

	/**
	 * Campos de pesquisa
	 */
	private Map<String, FieldSearch> filters = new HashMap<>();

	/**
	 * Lista de atributos para order by
	 */
	private Set<String> attributesOrder = new LinkedHashSet<>();

	/**
	 * Tipo de ordenação para os campos do orderby
	 */
	private OrderType ordenacao = OrderType.ASC;

	/**
	 * Controle de registros encontrados na ação
	 */
	private long total;

	@PostConstruct
	private void init() {
		// A null action class skips the @ArchSearchFieldShow hiding, so every visible field made
		// by the factories stays visible.
		createFields(null);
	}

	/**
	 * Cria campos para serem adiconados no filtro de acordo com o tipo de fieldType
	 */
	@Override
	public final void createFields(Class<?> classAction) {

		// Clearing first makes a repeated call rebuild from scratch, so values set on the previous
		// filters are dropped.
		filters.clear();

		// Every factory receives the same map and adds to it in turn; ordering and hiding run
		// afterwards so they see the complete set.
		new FieldSearchFactory().createFieldSearch(classAction, classEntity(), filters);
		new FieldSearchLookupFactory().createFieldSearch(classAction, classEntity(), filters);
		new CheckBoxFieldSearchFactory().createFieldSearch(classAction, classEntity(), filters);
		new ComboBoxFieldSearchFactory().createFieldSearch(classAction, classEntity(), filters);
		new ComboBoxCommandJpaFieldSearchFactory().createFieldSearch(classAction, classEntity(), filters);
		new WhereJpaFieldSearchFactory().createFieldSearch(classAction, classEntity(), filters);

		// attributesOrder is not cleared here, but it is a set, so calling createFields again does
		// not repeat the entity's default attributes.
		addOrderbyFromEntity();
		// Must come last, because it hides keys among the visible filters the factories just
		// created.
		removeNotSearchFieldShow(classAction);
	}

	@Override
	public int getInicio() {
		return inicio;
	}

	@Override
	public void setInicio(final int inicio) {
		this.inicio = inicio;
	}

	@Override
	public int getQuantidade() {
		return quantidade;
	}

	@Override
	public void setQuantidade(final int quantidade) {
		this.quantidade = quantidade;
	}

	@Override
	public long getTotal() {
		return total;
	}

	@Override
	public void setTotal(final long total) {
		this.total = total;
	}

	@Override
	public void addAttributeOrder(final String atributo) {
		// The linked set keeps first-insertion order and ignores duplicates, so re-adding an
		// attribute neither moves nor repeats it in the ORDER BY.
		attributesOrder.add(atributo);
	}

	@Override
	public OrderType getOrdenacao() {
		return ordenacao;
	}

	@Override
	public void setOrdenacao(final OrderType ordenacao) {
		this.ordenacao = ordenacao;
	}

	@Override
	public final Set<String> getAttributesOrder() {
		// Returns the live set, so changes made by the caller change the generated ORDER BY.
		return attributesOrder;
	}

	@Override
	public final void addCodeLookup(final Object conteudo) {
		// Expects a filter to exist under the code lookup key; get returns null otherwise and the
		// call on it fails.
		FieldSearch fieldSearch = filters.get(CODE_LOOKUP);
		fieldSearch.setValue(conteudo);
		filters.put(CODE_LOOKUP, fieldSearch);
	}

	@Override
	public final void clearCodeLookup() {
		FieldSearch fieldSearch = filters.get(CODE_LOOKUP);
		fieldSearch.setValue(null);
		filters.put(CODE_LOOKUP, fieldSearch);
	}

	@Override
	public final FieldSearch newSearchField(final FieldType type, final String attributte, final Object value) {

		// Resolves the attribute as a field of the entity. When no field matches but the name
		// equals the entity alias, the filter stands for the entity itself and takes the entity
		// class. Any other unknown name keeps Object.
		final Field fieldAttribute = ReflectionUtils.getField(classEntity(), attributte, false);
		Class<?> clazzAttribute = Object.class;

		if (fieldAttribute == null && JpaUtils.aliasEntity(classEntity()).equals(attributte)) {
			clazzAttribute = classEntity();
		} else if (fieldAttribute != null) {
			clazzAttribute = fieldAttribute.getType();
		}

		// Copied to a final local so the lambda below can capture it.
		final Class<?> clazzAttributeFinal = clazzAttribute;

		// A hidden, equality, not-cleared-by-button filter is built only when the key is new. An
		// existing filter keeps its own annotation, type and condition and only receives the new
		// value.
		FieldSearch fieldSearch = filters.computeIfAbsent(attributte, f -> FieldSearch.createInstance()
				.withAnnotation(ArchSearchField.class)
				.withClassAttribute(clazzAttributeFinal)
				.withType(type)
				.withAttribute(attributte)
				.withId(attributte)
				.withHide(true)
				.noClearValueByButton()
				.withVisibleCondition(false)
				.withCondition(ConditionSearchType.EQUAL));

		fieldSearch.setValue(value);
		filters.put(attributte, fieldSearch);
		return fieldSearch;
	}

	@Override
	public final void setValue(final String fieldOrId, final Object value) {

		// The check uses the map key, but the update matches each filter's id, so every filter
		// with that id gets the value.
		if (filters.get(fieldOrId) == null) {
			LogUtils.warning("FIELD/ID: " + fieldOrId + " NÃO LOCALIZADO PARA @ArchSearchField  ***** " + fieldOrId + " FILTRO NÃO ADICIONADO *****");
			return;
		}

		filters.entrySet().stream()
				.filter(p -> p.getValue().getId().equals(fieldOrId))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
				.forEach(c -> c.getValue().withValue(value));
	}

	@Override
	public final void setDescriptionValueForId(final String id, final String description, final Object value) {

		if (filters.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchField  ***** " + id + " FILTRO NÃO ADICIONADO *****");
			return;
		}

		// Sets value and description together on every filter whose id matches.
		filters.entrySet().stream()
				.filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
				.forEach(c -> {
					c.getValue().withValue(value);
					c.getValue().withDescription(description);
				});
	}

	@Override
	public final void addParamArchWhereJpa(final String id, final String namedParameter, final Object valueParameter) {

		if (filters.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchWhereJpa  ***** " + id + " FILTRO NÃO ADICIONADO *****");
			return;
		}

		// Wraps the single parameter in a one-entry map and delegates. Each call replaces the
		// filter's value with a new map, so a second call with another name drops the first
		// parameter.
		Map<String, Object> mapValues = new HashMap<>();
		mapValues.put(namedParameter, valueParameter);
		addParamArchWhereJpa(id, mapValues);
	}

	@Override
	public final void addParamArchWhereJpa(final String id, final Map<String, Object> values) {

		if (filters.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchWhereJpa  ***** " + id + " FILTRO NÃO ADICIONADO *****");
			return;
		}

		// The map becomes the filter's value; addValueFilterSearch later binds each of its entries
		// as a named parameter.
		filters.entrySet().stream()
				.filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
				.forEach(c -> c.getValue().setValue(values));
	}

	@Override
	public final void activeAndAddParamArchWhereJpa(final String id, final String nameParam, final Object valueParam) {
		// Activation runs first; each call checks the id on its own, so an unknown id only
		// produces warnings.
		activeArchWhereJpa(id);
		addParamArchWhereJpa(id, nameParam, valueParam);
	}

	@Override
	public final void activeAndAddParamsArchWhereJpa(final String id, final Map<String, Object> paramsFilter) {
		activeArchWhereJpa(id);
		addParamArchWhereJpa(id, paramsFilter);
	}

	@Override
	public final void activeArchWhereJpa(final String id) {

		if (filters.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchWhereJpa  ***** " + id + " FILTRO NÃO ADICIONADO *****");
			return;
		}

		// Activates every filter with this id, so generateClauseWhere and addValueFilterSearch
		// consider it again.
		filters.entrySet().stream()
				.filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
				.forEach(c -> c.getValue().active());
	}

	@Override
	public final void deactiveArchWhereJpa(final String id) {

		if (filters.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchWhereJpa  ***** " + id + " FILTRO NÃO ADICIONADO *****");
			return;
		}

		// An inactive filter is skipped both in the WHERE clause and in parameter binding.
		filters.entrySet().stream()
				.filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
				.forEach(c -> c.getValue().inactive());
	}

	@Override
	public final void changeCondition(final String id, final ConditionSearchType condicao) {

		if (filters.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchField  ***** " + id + " FILTRO NÃO ADICIONADO *****");
			return;
		}

		// Replaces the condition that generateClauseWhere turns into a JPQL operator for this
		// filter.
		filters.entrySet().stream()
				.filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
				.forEach(c -> c.getValue().setCondition(condicao));
	}

	@Deprecated
	@Override
	public final void removeFiltro(final String attributteOrId) {
		removeFilter(attributteOrId);
	}

	@Override
	public final void removeFilter(final String attributte) {
		// Removes by map key only; a filter whose id differs from its key is not reached by its id
		// here.
		filters.remove(attributte);
	}

	@Override
	public final Map<String, FieldSearch> getFilters() {
		// Read-only view of the live map: entries added later show through, and the FieldSearch
		// objects inside can still be changed.
		return Collections.unmodifiableMap(filters);
	}

	/**
	 * Filtros ordenados
	 */
	@Override
	public final List<FieldSearch> orderedRowColumn(final String aba, final Integer linha) {
		// Keeps visible filters of the given tab and row and sorts them by column, e.g. columns 3,
		// 1, 2 come out as 1, 2, 3.
		return filtersVisible().entrySet().stream()
				.map(m -> m.getValue())
				.filter(f -> f.getTabName().equals(aba) && f.getLinha().equals(linha))
				.sorted(Comparator.comparing(FieldSearch::getColuna))
				.collect(Collectors.toList());
	}

	/**
	 * Excluir os filtros de uma pesquisa
	 */
	@Override
	public final void clearFilter() {
		// Only filters flagged as clearable lose their value; filters made by newSearchField opt
		// out, so programmatic filters survive a clear.
		filters.entrySet().stream()
				.filter(f -> f.getValue().isClearValueByButton())
				.forEach(f -> f.getValue().setValue(null));
	}

	/**
	 * Quantidade de colunas para um campo
	 */
	@Override
	public final Integer columns(final String tabName, final Integer row) {

		// A null or zero row means the field spans the full width.
		if (row == null || row == 0) {
			return COLUMNS_DATATABLE;
		}

		Integer result = 0;

		for (final String atributo : filtersVisible().keySet()) {
			FieldSearch filtroParaPesquisa = filtersVisible().get(atributo);
			if (filtroParaPesquisa.getTabName().equals(tabName) &&
					filtroParaPesquisa.getLinha().equals(row)) {
				result++;
				if (row == 0) {
					return COLUMNS_DATATABLE / result;
				}
			}
		}

		// Counts the visible fields on that tab and row and splits the width: 3 fields get 4
		// columns each, 5 get 2 each, and no match falls back to 12.
		return COLUMNS_DATATABLE / (result == 0 ? 1 : result);
	}

	@Override
	public final Integer quantidadeLinhas() {

		// Counts distinct row numbers across all tabs: rows 1, 1 and 2 on one tab plus row 2 on
		// another give 2.
		return (int) filtersVisible().entrySet().stream()
				.filter(f -> f.getValue().getLinha() != null)
				.mapToInt(f -> f.getValue().getLinha())
				.distinct()
				.count();
	}

	@Override
	public final Integer maxRow(final String tabName) {

		// Highest row on the tab, or 0 when no visible field on it has a row.
		return filtersVisible().entrySet().stream()
				.filter(c -> c.getValue().getLinha() != null)
				.filter(c -> c.getValue().getTabName().equals(tabName))
				.mapToInt(f -> f.getValue().getLinha())
				.max().orElse(0);
	}

	@Override
	public final List<String> abas() {
		// Sorting by tab order before distinct keeps each tab's first occurrence, so a tab lands
		// at the position of its lowest tabOrder field.
		return filtersVisible().entrySet().stream()
				.sorted(Comparator.comparingInt(f -> f.getValue().getTabOrder()))
				.map(c -> c.getValue().getTabName())
				.distinct()
				.collect(Collectors.toList());
	}

	@Override
	public final void orderByDesc(final String attributeDesc) {
		// Besides adding the attribute, this sets the one direction value passed with all ordering
		// attributes to generateClauseOrderBy.
		attributesOrder.add(attributeDesc);
		ordenacao = OrderType.DESC;
	}

	/** Tipo da classe (class) */
	@Override
	public final Class<E> classEntity() {
		// Resolved again on each call from the runtime class of the subclass.
		return ReflectionUtils.getGenericClass(this.getClass(), 0);
	}

	@Override
	public void addValueFilterSearch(final Query query) {

		for (final String atributo : filters.keySet()) {

			FieldSearch fieldSearch = filters.get(atributo);

			// Skips inactive filters, and also unchecked (false or null) checkbox filters that
			// carry their own where clause, so nothing is bound for them.
			if (fieldSearch == null || !fieldSearch.isActive() ||
					fieldSearch.getAnotacao() == ArchSearchFieldCheckbox.class && !fieldSearch.getWhereJpa().isEmpty() &&
							(Boolean.FALSE.equals(fieldSearch.getValue()) || fieldSearch.getValue() == null)) {
				continue;
			}

			/** Adiciona valor ao Map inteiro de parâmetros WhereJpa nomeados */
			if (fieldSearch.isAddedValue() &&
					fieldSearch.getAnotacao() == ArchSearchWhereJpa.class &&
					Map.class.isAssignableFrom(fieldSearch.getValue().getClass())) {

				@SuppressWarnings("unchecked")
				Map<String, Object> parametros = (Map<String, Object>) fieldSearch.getValue();

				for (final String nameParametro : parametros.keySet()) {
					query.setParameter(nameParametro, parametros.get(nameParametro));
				}

				continue;
			}

			/** Adiciona parâmetros nomeados de Params WhereJpa de um FieldSearch na consulta */
			fieldSearch.getValueWhereJpa().entrySet().stream().forEach(p -> query.setParameter(p.getKey(), p.getValue()));

			// JPA's setParameter rejects names the query does not declare, so the filter's own
			// parameter is bound only when the generated query contains it.
			if (!query.getParameters().stream().anyMatch(p -> p.getName().equals(fieldSearch.getParametroJpaql()))) {
				continue;
			}

			query.setParameter(fieldSearch.getParametroJpaql(), fieldSearch.getValueReadyFilter());
		}

	}

	@Override
	public void addParamValueWhereJpaId(final String id, final String nameParam, final Object valueParam) {

		if (filters.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchField  ***** " + id + " FILTRO NÃO ADICIONADO *****");
			return;
		}

		// Adds to the parameters that addValueFilterSearch reads through getValueWhereJpa, on
		// every filter with this id.
		filters.entrySet().stream()
				.filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ATRIBUTO: " + f.getValue().getAtributo()))
				.forEach(c -> c.getValue().addParamValueWhereJpa(nameParam, valueParam));

	}

	@Override
	public void removeParamValueWhereJpaId(final String id, final String nameParam) {

		if (filters.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchField  ***** " + id + " FILTRO NÃO ADICIONADO *****");
			return;
		}

		// Removes the named parameter from each filter with this id; the value set by
		// addParamArchWhereJpa is not touched here.
		filters.entrySet().stream()
				.filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ATRIBUTO: " + f.getValue().getAtributo()))
				.forEach(c -> c.getValue().removeParamValueWhereJpa(nameParam));

	}

	@Override
	public String generateClauseWhere() {

		// Each included filter appends "AND ... "; the leading "AND " is cut off at the end.
		String comandoJpa = "";

		for (final String campoFiltro : filters.keySet()) {

			FieldSearch fieldSearch = filters.get(campoFiltro);

			// A filter is left out when it is inactive; when it has no value and its where clause
			// is empty or contains a named parameter; when it is a null or false checkbox; when it
			// is a combobox with no value; or when it is a checkbox-annotated filter with a where
			// clause set to false. A where clause without ':' is therefore kept even with no
			// value.
			if (fieldSearch == null ||
					!fieldSearch.isActive() ||
					(!fieldSearch.isAddedValue() && (fieldSearch.getWhereJpa().isEmpty() || fieldSearch.getWhereJpa().contains(":"))) ||
					(fieldSearch.isCheckbox() && (fieldSearch.getValue() == null || !(Boolean) fieldSearch.getValue())) ||
					(fieldSearch.isCombobox() && fieldSearch.getValue() == null) ||
					(fieldSearch.getAnotacao() == ArchSearchFieldCheckbox.class && !fieldSearch.getWhereJpa().isEmpty() && Boolean.FALSE.equals(fieldSearch.getValue()))) {
				continue;
			}

			// For these filters the selected value itself is the condition text appended to the
			// clause.
			if (fieldSearch.getAnotacao() == ArchSearchFieldComboboxCommandJpa.class &&
					fieldSearch.getValue() != null &&
					!fieldSearch.getValue().toString().isEmpty()) {

				comandoJpa += "AND " + (fieldSearch.getValue().toString().concat(" "));

				continue;
			}

			/**
			 * Cláusula WhereJpa do campo
			 */
			if (!fieldSearch.getWhereJpa().isEmpty()) {
				comandoJpa += "AND " + (fieldSearch.getWhereJpa().concat(" "));
				continue;
			}

			// With alias a, attribute nome becomes a.nome, while an attribute equal to a stays a,
			// as for filters made by newSearchField on the entity itself.
			String prefixo = fieldSearch.getAtributo().equals(JpaUtils.aliasEntity(classEntity())) ? "" : JpaUtils.aliasEntity(classEntity())
					.concat(".");

			/**
			 * Field is <b>List Entity</b>
			 */
			if (fieldSearch.isCollection()) {

				// DIFFERENT maps to NOT IN and every other condition to IN, e.g. "AND a.itens IN
				// (:p) ".
				final String condicaoStr =
						fieldSearch.getCondition().equals(ConditionSearchType.DIFFERENT) ? "NOT IN" : "IN";

				comandoJpa += "AND " + (prefixo.concat(fieldSearch.getAtributo())).concat(" ").concat(condicaoStr).concat(" (:")
						.concat(fieldSearch.getParametroJpaql()).concat(") ");
			}
			/**
			 * Field is <b>Entity</b>
			 */
			else if (fieldSearch.isEntity()) {
				// An entity-valued attribute always uses equality, whatever condition is set.
				comandoJpa += "AND " + (prefixo.concat(fieldSearch.getAtributo())).concat(" = :")
						.concat(fieldSearch.getParametroJpaql()).concat(" ");
			}
			/**
			 * <b>ArchSearchFieldComboboxCommandJpa</b> type
			 */
			else if (fieldSearch.isComboboxCommandJpa()) {
				comandoJpa += "AND " + fieldSearch.getValue() + " ";

			}
			/**
			 * No <b> list Entity</b>
			 */
			else {

				// Only these four text conditions wrap the attribute in LOWER(); the others
				// compare it as is.
				if (fieldSearch.getCondition().equals(ConditionSearchType.CONTAINS)
						|| fieldSearch.getCondition().equals(ConditionSearchType.NOT_CONTAINS)
						|| fieldSearch.getCondition().equals(ConditionSearchType.STARTS_WITH)
						|| fieldSearch.getCondition().equals(ConditionSearchType.ENDS_WITH)) {
					comandoJpa += "AND " + ("LOWER(".concat(
							prefixo.concat(fieldSearch.getAtributo())).concat(")"));
				} else {
					comandoJpa += "AND " + (prefixo.concat(fieldSearch.getAtributo()));
				}

				// E.g. attribute nome, a condition whose JPQL text is LIKE and parameter pNome
				// give "AND LOWER(a.nome) LIKE :pNome ".
				comandoJpa += " ".concat(fieldSearch.getCondition().getJpql()).concat(" :").concat(fieldSearch.getParametroJpaql())
						.concat(" ");
			}
		}

		if (!comandoJpa.isEmpty()) {
			// substring(4) drops the first "AND ", e.g. "AND a.x = :p " becomes "WHERE a.x = :p ".
			// With no included filters an empty string is returned.
			comandoJpa = "WHERE " + comandoJpa.substring(4);
		}

		return comandoJpa;
	}

	@Override
	public String generateClauseOrderBy() {
		// Built from the accumulated attributes, in insertion order, and the single direction.
		return ClauseOrderByUtils.generateClauseOrderBy(classEntity(), attributesOrder, ordenacao);
	}

	@Override
	public void savePageDataTable(final int page) {
		// Turns a page index into a row offset: page 2 with 10 rows per page starts at 20, and
		// page 0 at 0.
		this.inicio = page * quantidade;
	}

	@Override
	public final void saveLastSearch(final Class<?> classe) {
		// inicio is boxed to Integer and total to Long, matching the casts in restoreLastSearch.
		JsfUtils.setAttributeSession(SESSION_DOT + classe.getName() + DOT_LAST_FILTER, filters);
		JsfUtils.setAttributeSession(SESSION_DOT + classe.getName() + DOT_RECNO_START, inicio);
		JsfUtils.setAttributeSession(SESSION_DOT + classe.getName() + DOT_RECNO_TOTAL, total);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void restoreLastSearch(final Class<?> classe) {

		// Each attribute may be absent; a missing one leaves the matching current state unchanged.
		Map<String, FieldSearch> filtroSalvo = (Map<String, FieldSearch>) JsfUtils.getAttributeSession(SESSION_DOT + classe.getName() + DOT_LAST_FILTER);
		final Integer registroInicio = (Integer) JsfUtils.getAttributeSession(SESSION_DOT + classe.getName() + DOT_RECNO_START);
		final Long totalRegistro = (Long) JsfUtils.getAttributeSession(SESSION_DOT + classe.getName() + DOT_RECNO_TOTAL);

		if (filtroSalvo != null) {
			// Merges rather than replaces: saved keys overwrite current entries, and current keys
			// that were not saved stay.
			filtroSalvo.forEach((atributo, filtroParaPesquisa) -> filters.put(atributo, filtroParaPesquisa));
		}
		if (registroInicio != null) {
			inicio = registroInicio;
		}
		if (totalRegistro != null) {
			total = totalRegistro;
		}
	}

	@Override
	public boolean isNullValue(final String attributteOrId) {
		// A missing key counts as null, and so does a filter that has no value added.
		return filters.get(attributteOrId) == null || !filters.get(attributteOrId).isAddedValue();
	}

	@Override
	public boolean isNotNullValue(final String attributteOrId) {
		return !isNullValue(attributteOrId);
	}

	@Override
	public Object getValue(final String attributteOrId) {
		// Unlike getFieldSearch, this expects the key to exist.
		return filters.get(attributteOrId).getValue();
	}

	@Override
	public FieldSearch getFieldSearch(final String fieldOrId) {

		// An unknown key logs a warning and returns null.
		FieldSearch fieldSearch = filters.get(fieldOrId);

		if (fieldSearch == null) {
			LogUtils.warning("FIELD/ID: " + fieldOrId + " NÃO LOCALIZADO PARA @ArchSearchField  ***** " + fieldOrId + " FILTRO NÃO ADICIONADO *****");
		}

		return fieldSearch;
	}

	/**
	 * Order by de acordo com os valores da anotação ArchOrderBy na entidade
	 */
	private void addOrderbyFromEntity() {

		// Only the entity class is read; without the annotation the order attributes and direction
		// stay as they are.
		final ArchOrderBy archOrderBy = classEntity().getAnnotation(ArchOrderBy.class);

		if (archOrderBy == null) {
			return;
		}

		Arrays.stream(archOrderBy.attributes())
				.forEach(this::addAttributeOrder);

		// A single flag picks the direction for all of the entity's attributes.
		ordenacao = archOrderBy.asc() ? OrderType.ASC : OrderType.DESC;
	}

	private Map<String, FieldSearch> filtersVisible() {
		// Builds a new map on each call, but its values are the same FieldSearch objects, so
		// changing them changes the real filters.
		return filters.entrySet().stream().filter(p -> !p.getValue().isHide())
				.collect(Collectors.toMap(p -> p.getKey(), p -> p.getValue()));
	}

	/**
	 * Oculta os campos visíveis não listados em @ArchSearchFieldShow na classe da ação
	 */
	private void removeNotSearchFieldShow(final Class<?> classAction) {

		if (classAction == null) {
			return;
		}

		final ArchSearchFieldShow archSearchFieldShow = classAction.getAnnotation(ArchSearchFieldShow.class);

		if (archSearchFieldShow == null) {
			return;
		}

		List<String> listaRemover = new ArrayList<>();

		// A key stays shown when it equals a listed name or that name followed by 1 or 2, e.g.
		// listing data keeps data, data1 and data2.
		for (final String atributo : filtersVisible().keySet()) {

			boolean mostra = false;
			for (final String campoTela : archSearchFieldShow.attributeOrId()) {
				if (atributo.equals(campoTela) || atributo.equals(campoTela + "1") || atributo.equals(campoTela + "2")) {
					mostra = true;
					break;
				}
			}

			if (!mostra) {
				listaRemover.add(atributo);
			}
		}

		// Hides rather than removes, so these filters still take part in WHERE generation and
		// parameter binding.
		listaRemover.forEach(a -> filters.entrySet().stream().filter(m -> m.getKey().equals(a)).forEach(f -> f.getValue().withHide(true)));
	}

	@Override
	public String getDescriptionFilter() {

		// Fields with a value, plus active fields with a where clause, ordered by row and then
		// column. A field with no row, or no column, sorts before the others.
		final List<FieldSearch> lista = getFilters().values().stream()
				.filter(fieldSearch -> fieldSearch.isAddedValue() || fieldSearch.isActive() && !fieldSearch.getWhereJpa().isEmpty())
				.sorted(Comparator.comparing(FieldSearch::getLinha, Comparator.nullsFirst(Comparator.<Integer>naturalOrder()))
						.thenComparing(FieldSearch::getColuna, Comparator.nullsFirst(Comparator.<Integer>naturalOrder())))
				.collect(Collectors.toList());

		// Each part reads "description condition value", joined by commas; a null description or
		// condition is left out of its part.
		final String filter = lista.stream()
				.map(f -> (f.getDescricao() == null ? "" : f.getDescricao() + " ")
						+
						(f.getCondition() == null ? "" : f.getCondition().getDescription()) +
						" "
						+
						f.getFormattedValue())
				.collect(Collectors.joining(", "));

		// An empty list yields the bundle's no-filter label; otherwise the filters label is
		// followed by the joined text.
		return filter.isEmpty() ? BundleUtils.messageBundle("label.nenhumFiltro") :
				BundleUtils.messageBundle("label.filtros") + ": " + filter;

	}

}
