/*
 * Holds the search state for entity E: filter descriptors keyed by attribute or id, paging
 * counters and the ordering. After construction, factories fill the filters from the entity's
 * annotations, and createFields can replace them with filters declared on a screen class. Callers
 * then set contents, conditions and activation by id. generateClauseWhere turns the active filters
 * into a JPQL WHERE fragment, and addValueFilterSearch binds the matching parameters onto the
 * Query built from it, so both must run against the same filter state. Filters and paging position
 * can be saved to and restored from the session per class.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchOrderBy;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchFieldShow;
import com.pelredex.annotation.ArchWhereJpa;
import com.pelredex.constant.Constant;
import com.pelredex.jpa.ClauseOrderByUtils;
import com.pelredex.jpa.JpaUtils;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.type.OrderType;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
 * <p>
 * Inicializar campos para pesquisa na classe sendo pesquisado e suas
 * Associacoes e Colecoes
 */
public abstract class Search<E> implements ISearch<E>, Serializable {

	/**
	 * Offset of the first record of the current page; savePageDataTable sets it to page *
	 * quantidade.
	 */
	private int inicio;

	/**
	 * Page size; it must be set before savePageDataTable, which multiplies by it.
	 */
	private int quantidade;

	private long total;

	/**
	 * Keys are attribute names or generated ids. Lookups by id check the key first, then act on
	 * every entry whose getId equals that id.
	 */
	private Map<String, FieldSearch> filtros = new HashMap<>();

	/**
	 * Insertion-ordered and free of duplicates, so the ORDER BY lists attributes in the order they
	 * were added. A single ordenacao applies to all of them.
	 */
	private Set<String> attributesOrder = new LinkedHashSet<>();

	private OrderType ordenacao = OrderType.ASC;

	@PostConstruct
	private void init() {
		FieldSearchFactory.createFieldSearch(classEntity(), filtros);
		CheckBoxFieldSearchFactory.createFieldSearch(classEntity(), filtros);
		ComboBoxFieldSearchFactory.createFieldSearch(classEntity(), filtros);
		ComboBoxCommandJpaFieldSearchFactory.createFieldSearch(classEntity(), filtros);
		LookupFieldSearchFactory.createFieldSearch(classEntity(), Constant.CODE_LOOKUP, filtros);
		WhereJpaFieldSearchFactory.createFieldSearch(classEntity(), filtros);
		addOrderbyFromEntity();
	}

	@Override
	public final void createFields(final Class<?> classAction) {
		Map<String, FieldSearch> map = new HashMap<>();
		FieldSearchFactory.createFieldSearch(classAction, map);
		CheckBoxFieldSearchFactory.createFieldSearch(classAction, map);
		ComboBoxFieldSearchFactory.createFieldSearch(classAction, map);
		ComboBoxCommandJpaFieldSearchFactory.createFieldSearch(classAction, map);

		if (!map.isEmpty()) {
			filtros.clear();
			filtros.putAll(map);
			LookupFieldSearchFactory.createFieldSearch(classEntity(), Constant.CODE_LOOKUP, filtros);
			WhereJpaFieldSearchFactory.createFieldSearch(classEntity(), filtros);
		}

		ArchSearchFieldShow archSearchFieldFilter = classAction.getAnnotation(ArchSearchFieldShow.class);

		if (archSearchFieldFilter == null) {
			return;
		}

		List<String> listaRemover = new ArrayList<>();

		for (String atributo : filtrosMostrarTela().keySet()) {
			boolean mostra = false;
			for (String campoTela : archSearchFieldFilter.attributeOrId()) {
				// A listed name also keeps its "1" and "2" variants, so listing "data" keeps both
				// "data1" and "data2".
				if (atributo.equals(campoTela) || atributo.equals(campoTela + "1") || atributo.equals(campoTela + "2")) {
					mostra = true;
					break;
				}
			}
			if (!mostra) {
				listaRemover.add(atributo);
			}

		}

		for (String atributo : listaRemover) {
			removeFiltro(atributo);
		}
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
		attributesOrder.add(atributo);
	}

	@Override
	public OrderType getOrdenacao() {
		return ordenacao;
	}

	@Override
	public void setOrdenacao(OrderType ordenacao) {
		this.ordenacao = ordenacao;
	}

	@Override
	public final Set<String> getAttributesOrder() {
		return attributesOrder;
	}

	@Override
	public final void adicionaConteudoCodigoLookup(final Object conteudo) {
		// Assumes init created the entry under Constant.CODE_LOOKUP through
		// LookupFieldSearchFactory.
		FieldSearch fpp = filtros.get(Constant.CODE_LOOKUP);
		fpp.setConteudo(conteudo);
		filtros.put(Constant.CODE_LOOKUP, fpp);
	}

	@Override
	public final void limpaConteudoCodigoLookup() {
		FieldSearch fpp = filtros.get(Constant.CODE_LOOKUP);
		fpp.setConteudo(null);
		filtros.put(Constant.CODE_LOOKUP, fpp);
	}

	@Override
	public final void adicionaConteudoPesquisa(final FieldType tipoCampo, final String atributo, final Object conteudo) {
		// The entity field is resolved only to type a new entry. An attribute with no filter gets
		// a hidden EQUAL filter, so it never shows on screen but still reaches the WHERE clause.
		Field fieldAttribute = ReflectionUtils.getField(classEntity(), atributo, false);
		FieldSearch fpp = filtros.get(atributo);

		if (fpp == null) {
			filtros.put(atributo, FieldSearch.createInstance().withAnnotation(ArchSearchField.class).withClassAttribute(fieldAttribute.getType()).withType(tipoCampo)
					.withAttribute(atributo).withId(atributo).withHide(true).withVisibleCondition(false).withCondition(ConditionSearchType.EQUAL));
			fpp = filtros.get(atributo);
		}

		fpp.setConteudo(conteudo);
		filtros.put(atributo, fpp);
	}

	@Override
	public final void adicionaConteudoPesquisaPorId(final String id, final Object valueParam) {
		if (filtros.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchField" + "  ***** " + id + " FILTRO NÃO ADICIONADO" + " *****");
			return;
		}

		filtros.entrySet().stream().filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
				.forEach(c -> c.getValue().setConteudo(valueParam));
	}

	@Override
	public final void addDescriptionValueForId(final String id, final String description, final Object value) {
		if (filtros.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchField" + "  ***** " + id + " FILTRO NÃO ADICIONADO" + " *****");
			return;
		}

		filtros.entrySet().stream().filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId())).forEach(c -> {
					c.getValue().withValue(value);
					c.getValue().withDescription(description);
				});
	}

	@Override
	public final void adicionaConteudoArchWhereJpa(final String id, final String namedParameter, final Object conteudo) {
		if (filtros.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchWhereJpa" + "  ***** " + id + " FILTRO NÃO ADICIONADO" + " *****");
			return;
		}

		Map<String, Object> mapValues = new HashMap<>();
		mapValues.put(namedParameter, conteudo);

		adicionaConteudoArchWhereJpa(id, mapValues);
	}

	@Override
	public final void adicionaConteudoArchWhereJpa(final String id, final Map<String, Object> conteudos) {
		if (filtros.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchWhereJpa" + "  ***** " + id + " FILTRO NÃO ADICIONADO" + " *****");
			return;
		}

		filtros.entrySet().stream().filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId())).forEach(c -> c.getValue().setConteudo(conteudos));
	}

	@Override
	public final void activeAndAddParamArchWhereJpa(final String id, final String nameParam, final Object valueParam) {
		activeArchWhereJpa(id);
		adicionaConteudoArchWhereJpa(id, nameParam, valueParam);
	}

	@Override
	public final void activeAndAddParamsArchWhereJpa(final String id, final Map<String, Object> paramsFilter) {
		activeArchWhereJpa(id);
		adicionaConteudoArchWhereJpa(id, paramsFilter);
	}

	@Override
	public final void activeArchWhereJpa(final String id) {
		if (filtros.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchWhereJpa" + "  ***** " + id + " FILTRO NÃO ADICIONADO" + " *****");
			return;
		}

		filtros.entrySet().stream().filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId())).forEach(c -> c.getValue().ativo());
	}

	@Override
	public final void deactiveArchWhereJpa(final String id) {
		if (filtros.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchWhereJpa" + "  ***** " + id + " FILTRO NÃO ADICIONADO" + " *****");
			return;
		}

		filtros.entrySet().stream().filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId())).forEach(c -> c.getValue().inativo());
	}

	@Override
	public final void alteraCondicaoPesquisaPorId(final String id, final ConditionSearchType condicao) {
		if (filtros.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchField" + "  ***** " + id + " FILTRO NÃO ADICIONADO" + " *****");
			return;
		}

		filtros.entrySet().stream().filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId())).forEach(c -> c.getValue().setCondicao(condicao));
	}

	@Override
	public final void adicionaListaConteudoPesquisaPorId(final String id, final Collection<?> listaConteudo) {
		if (filtros.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchField" + "  ***** " + id + " FILTRO NÃO ADICIONADO" + " *****");
			return;
		}

		filtros.entrySet().stream().filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ATRIBUTO: " + f.getValue().getAtributo())).forEach(c -> c.getValue().setConteudo(listaConteudo));
	}

	@Override
	public final void removeFiltro(final String atributo) {
		filtros.remove(atributo);
	}

	@Override
	public final Map<String, FieldSearch> filtros() {
		return filtros;
	}

	@Override
	public final Map<String, FieldSearch> getFiltros() {
		return filtros;
	}

	@Override
	public final Map<String, FieldSearch> filtrosMostrarTela() {
		// Builds a new map of non-hidden filters on every call. Removing keys from it does not
		// touch filtros, but the FieldSearch objects are the same instances.
		return filtros.entrySet().stream().filter(p -> !p.getValue().isOculto()).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

	}

	@Override
	public final List<FieldSearch> filtrosTelaLinhaOrdenadoColuna(final String aba, final Integer linha) {
		// Visible filters of one tab and row, sorted by column for layout.
		return filtrosMostrarTela().entrySet().stream().map(p -> p.getValue())
				.filter(p -> p.getAba().equals(aba) && p.getLinha().equals(linha)).sorted(Comparator.comparing(FieldSearch::getColuna))
				.collect(Collectors.toList());
	}

	@Override
	public final void clearFilter() {
		// Only contents are cleared; activation, conditions and ArchWhereJpa parameter values stay
		// as they were.
		filtros.entrySet().forEach(f -> f.getValue().setConteudo(null));
	}

	@Override
	public final Integer quantidadeColunas(final String aba, final Integer linha) {

		if (linha == null || linha.intValue() == 0) {
			return Constant.COLUMNS_DATATABLE;
		}

		Integer retorno = 0;

		for (String atributo : filtrosMostrarTela().keySet()) {
			FieldSearch filtroParaPesquisa = filtrosMostrarTela().get(atributo);
			if (filtroParaPesquisa.getAba().equals(aba) && filtroParaPesquisa.getLinha().equals(linha)) {
				retorno = retorno.intValue() + 1;
				if (linha.intValue() == 0) {
					return Constant.COLUMNS_DATATABLE / retorno.intValue();
				}
			}
		}

		// A row with no filters falls back to dividing by 1 and returns the full width.
		return Constant.COLUMNS_DATATABLE / (retorno.intValue() == 0 ? 1 : retorno.intValue());
	}

	@Override
	public final Integer quantidadeLinhas() {
		// Counts distinct row numbers across all tabs together.
		return (int) filtrosMostrarTela().entrySet().stream().mapToInt(f -> f.getValue().getLinha()).distinct().count();
	}

	@Override
	public final Integer maiorNumeroLinha(final String aba) {
		// Returns 0 when the tab has no visible filters.
		return filtrosMostrarTela().entrySet().stream()
				.filter(c -> c.getValue().getAba().equals(aba)).mapToInt(f -> f.getValue().getLinha()).max().orElse(0);
	}

	@Override
	public final List<String> abas() {
		return filtrosMostrarTela().entrySet().stream().map(c -> c.getValue().getAba()).distinct().collect(Collectors.toList());
	}

	@Override
	public final void orderByDesc(final String attributeDesc) {
		attributesOrder.add(attributeDesc);
		ordenacao = OrderType.DESC;
	}

	@Override
	public final Class<E> classEntity() {
		// Read from the first generic type argument of the concrete subclass on every call, so the
		// subclass must bind E.
		return ReflectionUtils.getGenericClass(getClass(), 0);
	}

	@Override
	public void addValueFilterSearch(Query query) {

		for (String atributo : filtros.keySet()) {
			FieldSearch fieldSearch = filtros.get(atributo);

			// TEST ON/OFF
			if (fieldSearch == null || !fieldSearch.isAtivo()) {
				continue;
			}

			// IF FALSE NÃO MARCADO. O PARAMETRO OCULTO ESTÁ VAZIO
			if ((fieldSearch.getAnotacao() == ArchSearchFieldCheckbox.class && !fieldSearch.getWhereJpa().isEmpty())
					&& Boolean.FALSE.equals(fieldSearch.getConteudo())) {
				continue;
			}

			if (fieldSearch.conteudoAdicionado() && fieldSearch.getAnotacao() == ArchWhereJpa.class && Map.class.isAssignableFrom(fieldSearch.getConteudo().getClass())) {
				@SuppressWarnings("unchecked")
				Map<String, Object> parametros = (Map<String, Object>) fieldSearch.getConteudo();

				for (String nameParametro : parametros.keySet()) {
					query.setParameter(nameParametro, parametros.get(nameParametro));
				}
				continue;
			}

			// These values are set before the presence check below, so they must match parameters
			// that appear in the query.
			fieldSearch.getValueWhereJpa().entrySet().stream().forEach(p -> query.setParameter(p.getKey(), p.getValue()));

			if (!query.getParameters().stream().anyMatch(p -> p.getName().equals(fieldSearch.getParametroJpaql()))) {
				continue;
			}

			query.setParameter(fieldSearch.getParametroJpaql(), fieldSearch.conteudoTratadoComoParametroJpaql());
		}
	}

	@Override
	public void addParamValueWhereJpaId(String id, String nameParam, Object valueParam) {

		if (filtros.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchField" + "  ***** " + id + " FILTRO NÃO ADICIONADO" + " *****");
			return;
		}

		filtros.entrySet().stream().filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ATRIBUTO: " + f.getValue().getAtributo()))
				.forEach(c -> c.getValue().addParamValueWhereJpa(nameParam, valueParam));
	}

	@Override
	public void removeParamValueWhereJpaId(String id, String nameParam) {

		if (filtros.get(id) == null) {
			LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @ArchSearchField" + "  ***** " + id + " FILTRO NÃO ADICIONADO" + " *****");
			return;
		}

		filtros.entrySet().stream().filter(p -> p.getValue().getId().equals(id))
				.peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ATRIBUTO: " + f.getValue().getAtributo()))
				.forEach(c -> c.getValue().removeParamValueWhereJpa(nameParam));
	}

	@Override
	public String generateClauseWhere() {
		String comandoJpa = "";

		for (String campoFiltro : filtros.keySet()) {
			FieldSearch fieldSearch = filtros.get(campoFiltro);

			if (fieldSearch == null) {
				continue;
			}

			if (!fieldSearch.isAtivo()) {
				continue;
			}

			// IGNORA SE CAMPO NÃO FOI TRATADO E O WHERE ESTÃO VAZIOS
			// IGNORA SE WHERE ESTÁ PREENCHIDO COM PARAMETROS
			if (!fieldSearch.conteudoAdicionado() && (fieldSearch.getWhereJpa().isEmpty() || fieldSearch.getWhereJpa().contains(":"))) {
				continue;
			}

			// TRATA CAMPOS COMO CHECKBOX
			if (fieldSearch.tipoCheckbox() && (fieldSearch.getConteudo() == null || !(Boolean) fieldSearch.getConteudo())) {
				continue;
			}

			// TRATA CAMPOS COMO COMBOBOX. NÃO ADICIONA CONDIÇÃO VAZIA
			if (fieldSearch.tipoCombobox() && fieldSearch.getConteudo() == null) {
				continue;
			}

			// IF FALSE NÃO MARCADO. O PARAMETRO OCULTO ESTÁ VAZIO
			if ((fieldSearch.getAnotacao() == ArchSearchFieldCheckbox.class && !fieldSearch.getWhereJpa().isEmpty())
					&& Boolean.FALSE.equals(fieldSearch.getConteudo())) {
				continue;
			}

			// QUERY PARA COMBOBOX
			if (fieldSearch.getAnotacao() == ArchSearchFieldComboboxCommandJpa.class) {
				if (fieldSearch.getConteudo() != null && !fieldSearch.getConteudo().toString().isEmpty()) {
					comandoJpa += "AND " + fieldSearch.getConteudo().toString().concat(" ");
					continue;
				}
			}

			// QUERY INFORMADA EM WHERE
			if (!fieldSearch.getWhereJpa().isEmpty()) {
				comandoJpa += "AND " + fieldSearch.getWhereJpa().concat(" ");
				continue;
			}

			// CONSTRUCAO DO COMANDO
			String prefixo = fieldSearch.getAtributo().equals(JpaUtils.aliasEntity(classEntity())) ? "" : JpaUtils.aliasEntity(classEntity()) + ".";

			// CONSTRUCAO POR TIPO SENDO COLECAO
			if (fieldSearch.conteudoEhColecao()) {
				// Only DIFFERENT becomes NOT IN; every other condition on a collection becomes IN.
				String condicaoStr = fieldSearch.getCondicao().equals(ConditionSearchType.DIFFERENT) ? "NOT IN" : "IN";
				comandoJpa += "AND " + prefixo + fieldSearch.getAtributo() + " " + condicaoStr + " (:" + fieldSearch.getParametroJpaql() + ") ";
				continue;
			}

			// CONSTRUCAO POR TIPO SENDO RELACIONAMENTO
			if (fieldSearch.tipoEntidade()) {
				comandoJpa += "AND " + prefixo + fieldSearch.getAtributo() + " = :" + fieldSearch.getParametroJpaql() + " ";
				continue;
			}

			// CONSTRUCAO POR TIPO COMBOBOX COM COMANDO JPA
			if (fieldSearch.tipoComboboxCommandJpa()) {
				comandoJpa += "AND " + fieldSearch.getConteudo() + " ";
				continue;
			}

			// CONSTRUCAO POR TIPO BASICO

			// ADICIONA COMANDO PARA IGNORAR MAIUSCULO E MINUSCULO NO COMANDO
			// CONTAINS/NOT_CONTAINS
			if (fieldSearch.getCondicao().equals(ConditionSearchType.CONTAINS) || fieldSearch.getCondicao().equals(ConditionSearchType.NOT_CONTAINS)) {
				// CONTAINS and NOT_CONTAINS compare the lowercased column.
				comandoJpa += "AND LOWER(" + prefixo + fieldSearch.getAtributo() + ")";
			} else {
				comandoJpa += "AND " + prefixo + fieldSearch.getAtributo();
			}

			comandoJpa += " ".concat(fieldSearch.getCondicao().getJpql()).concat(" :").concat(fieldSearch.getParametroJpaql()).concat(" ");
		}

		if (!comandoJpa.isEmpty()) {
			// Strips the leading "AND " of the first condition.
			comandoJpa = "WHERE " + comandoJpa.substring(4);
		}

		return comandoJpa;
	}

	@Override
	public String generateClauseOrderBy() {
		return ClauseOrderByUtils.generateClauseOrderBy(classEntity(), attributesOrder, ordenacao);
	}

	@Override
	public void savePageDataTable(int page) {
		this.inicio = page * this.quantidade;
	}

	@Override
	public final void saveLastSearch(final Class<?> classe) {
		JsfUtils.setAtributoSessao(Constant.SESSION_DOT + classe.getName() + Constant.DOT_LAST_FILTER, filtros);
		JsfUtils.setAtributoSessao(Constant.SESSION_DOT + classe.getName() + Constant.DOT_RECNO_START, inicio);
		JsfUtils.setAtributoSessao(Constant.SESSION_DOT + classe.getName() + Constant.DOT_RECNO_TOTAL, total);
	}

	@Override
	public final void restoreLastSearch(final Class<?> classe) {
		@SuppressWarnings("unchecked")
		Map<String, FieldSearch> filtroSalvo = (Map<String, FieldSearch>) JsfUtils.getAtributoSessao(Constant.SESSION_DOT + classe.getName() + Constant.DOT_LAST_FILTER);
		Integer registroInicio = (Integer) JsfUtils.getAtributoSessao(Constant.SESSION_DOT + classe.getName() + Constant.DOT_RECNO_START);
		Long totalRegistro = (Long) JsfUtils.getAtributoSessao(Constant.SESSION_DOT + classe.getName() + Constant.DOT_RECNO_TOTAL);

		if (filtroSalvo != null) {
			filtroSalvo.forEach((atributo, filtroParaPesquisa) -> filtros.put(atributo, filtroParaPesquisa));
		}

		if (registroInicio != null) {
			this.inicio = registroInicio;
		}

		if (totalRegistro != null) {
			this.total = totalRegistro;
		}
	}

	/**
	 * Appends the entity's ArchOrderBy attributes after any already present and sets the shared
	 * direction.
	 */
	private void addOrderbyFromEntity() {
		ArchOrderBy archOrderBy = classEntity().getAnnotation(ArchOrderBy.class);

		if (archOrderBy == null) {
			return;
		}

		Arrays.stream(archOrderBy.attributes()).forEach(a -> addAttributeOrder(a));
		ordenacao = archOrderBy.order();
	}

}
