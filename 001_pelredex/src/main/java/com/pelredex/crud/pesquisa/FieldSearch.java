/*
 * Holds one search filter: how it was configured (type, source annotation, attribute, condition,
 * layout position) and the value the user entered. It also turns that value into a JPQL query
 * parameter. Factories create it with createInstance and chain the with... setters, each of which
 * returns the same object. Callers then set the value, check conteudoAdicionado to decide whether
 * the filter applies, and use conteudoTratadoComoParametroJpaql with getParametroJpaql when
 * binding the parameter. The tipo... predicates classify the filter either by FieldType or by the
 * annotation class that created it.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchWhereJpa;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.DateUtils;
import com.pelredex.util.LogUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FieldSearch {

	/**
	 * Annotation class that produced this filter; tipoCombobox, tipoCheckbox,
	 * tipoComboboxCommandJpa and the ArchWhereJpa checks compare it by identity.
	 */
	private Class<?> anotacao;
	private String id;
	private FieldType tipo;
	private String atributo;
	private String whereJpa;
	private String descricao;
	private ConditionSearchType condicao;

	/**
	 * Raw value as set by the caller: a single object, a Collection or, for ArchWhereJpa filters,
	 * a Map.
	 */
	private Object conteudo;
	private boolean oculto;
	private boolean mostraCondicao;
	private String atributoShowCombobox;
	private String atributoValueCombobox;
	private Collection<?> itemsCombobox;
	private Integer linha;
	private Integer coluna;
	/**
	 * Java type of the target attribute; it decides enum conversion, entity-by-id conversion, and
	 * whether day bounds are produced as LocalDateTime or as Date.
	 */
	private Class<?> classeAtributo;
	private Integer span;
	private String aba;
	private boolean ativo = true;
	private String toolTip;
	/**
	 * Resolved from the bundle when the object is created, and replaced by withLabelFirstItem.
	 */
	private String labelFirstItem = BundleUtils.messageBundle("label.todos");
	private boolean visibleFirstItem = true;
	/*
	 * Usar esse Map no uso de parametros de agregação (exemplo: parametro em
	 * entities associadas)
	 */
	private Map<String, Object> valueWhereJpa = new HashMap<>();

	private FieldSearch() {

	}

	public static FieldSearch createInstance() {
		return new FieldSearch();
	}

	public Class<?> getAnotacao() {
		return anotacao;
	}

	public FieldType getTipo() {
		return tipo;
	}

	public String getAtributo() {
		return atributo;
	}

	/**
	 * Never returns null, so conteudoTratadoComoParametroJpaql can call isEmpty on the result
	 * directly.
	 */
	public String getWhereJpa() {
		return whereJpa == null ? "" : whereJpa;
	}

	public String getDescricao() {
		return descricao;
	}

	public ConditionSearchType getCondicao() {
		return condicao;
	}

	public void setCondicao(ConditionSearchType condicao) {
		this.condicao = condicao;
	}

	/**
	 * Returns the value converted rather than as stored. For example, "42" on a QUANTIDADE filter
	 * reads back as 42L.
	 */
	public Object getConteudo() {
		return retornaTipoCorreto(conteudo);
	}

	/**
	 * Stores the value as given; conversion happens only when it is read.
	 */
	public void setConteudo(Object conteudo) {
		this.conteudo = conteudo;
	}

	public boolean isOculto() {
		return oculto;
	}

	public boolean isMostraCondicao() {
		return mostraCondicao;
	}

	public Integer getLinha() {
		return linha;
	}

	public Integer getColuna() {
		return coluna;
	}

	public String getId() {
		return id;
	}

	public Integer getSpan() {
		return span;
	}

	public String getAba() {
		return aba;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public String getLabelFirstItem() {
		return labelFirstItem;
	}

	public boolean isVisibleFirstItem() {
		return visibleFirstItem;
	}

	public String getToolTip() {
		return toolTip;
	}

	/**
	 * Dots are replaced so that a nested id such as endereco.cidade gives the parameter name
	 * endereco_cidade. The id must already be set.
	 */
	public String getParametroJpaql() {
		return id.replace(".", "_");
	}

	/**
	 * Returns the map held by this object, so changes the caller makes to it show up in this
	 * filter.
	 */
	public Map<String, Object> getValueWhereJpa() {
		return valueWhereJpa;
	}

	public boolean tipoCep() {
		return tipo != null && tipo.equals(FieldType.CEP);
	}

	public boolean tipoCnpj() {
		return tipo != null && tipo.equals(FieldType.CNPJ);
	}

	public boolean tipoCnpjBase() {
		return tipo != null && tipo.equals(FieldType.CNPJ_BASE);
	}

	public boolean tipoCpfCnpj() {
		return tipo != null && tipo.equals(FieldType.CPFCNPJ);
	}

	public boolean tipoCodigo() {
		return tipo != null && tipo.equals(FieldType.CODIGO);
	}

	public boolean tipoCompetencia() {
		return tipo != null && tipo.equals(FieldType.COMPETENCIA);
	}

	public boolean tipoCpf() {
		return tipo != null && tipo.equals(FieldType.CPF);
	}

	/**
	 * Constant-first equals already gives false for a null tipo, so no separate null check is
	 * needed here.
	 */
	public boolean tipoDatas() {
		return FieldType.DATA.equals(tipo) || FieldType.DATA_HORA.equals(tipo);
	}

	public boolean tipoTextoLivre() {
		return tipo != null && (tipo.equals(FieldType.DESCRICAO) || tipo.equals(FieldType.GENERICO)
				|| tipo.equals(FieldType.NOME));
	}

	public boolean tipoTextoLivreCurto() {
		return tipo != null && (tipo.equals(FieldType.DESCRICAO_CURTO) || tipo.equals(FieldType.NOME_CURTO));
	}

	public boolean tipoSenha() {
		return tipo != null && tipo.equals(FieldType.SENHA);
	}

	public boolean tipoEmail() {
		return tipo != null && tipo.equals(FieldType.EMAIL);
	}

	public boolean tipoHora() {
		return false;
	}

	public boolean tipoIm() {
		return tipo != null && tipo.equals(FieldType.IM);
	}

	public boolean tipoMemo() {
		return tipo != null && tipo.equals(FieldType.MEMO);
	}

	public boolean tipoNumerosInteiros() {
		return tipo != null && (tipo.equals(FieldType.NUMERO) || tipo.equals(FieldType.QUANTIDADE)
				|| tipo.equals(FieldType.SEQUENCIAL));
	}

	public boolean tipoNumerosDecimais() {
		return tipo != null && (tipo.equals(FieldType.PERCENTUAL) || tipo.equals(FieldType.TAXA)
				|| tipo.equals(FieldType.VALOR));
	}

	public boolean tipoRg() {
		return tipo != null && tipo.equals(FieldType.RG);
	}

	/**
	 * Combobox kinds are told apart by annotation class, because both combobox factories set
	 * FieldType.TIPO.
	 */
	public boolean tipoCombobox() {
		return this.anotacao == ArchSearchFieldCombobox.class;
	}

	public boolean tipoComboboxCommandJpa() {
		return this.anotacao == ArchSearchFieldComboboxCommandJpa.class;
	}

	public boolean tipoTelefone() {
		return this.tipo.equals(FieldType.TELEFONE);
	}

	public boolean tipoCheckbox() {
		return this.anotacao == ArchSearchFieldCheckbox.class;
	}

	public boolean tipoEntidade() {
		return tipo != null && tipo.equals(FieldType.ENTIDADE);
	}

	/**
	 * Each with... setter changes this object and returns it, so a chain builds a single instance.
	 */
	public FieldSearch withAnnotation(Class<?> anotacao) {
		this.anotacao = anotacao;
		return this;
	}

	public FieldSearch withClassAttribute(Class<?> classeAtributo) {
		this.classeAtributo = classeAtributo;
		return this;
	}

	public FieldSearch withType(FieldType tipo) {
		this.tipo = tipo;
		return this;
	}

	public FieldSearch withAttribute(String atributo) {
		this.atributo = atributo;
		return this;
	}

	public FieldSearch withId(String id) {
		this.id = id;
		return this;
	}

	public FieldSearch withCondition(ConditionSearchType condicao) {
		this.condicao = condicao;
		return this;
	}

	public FieldSearch withDescription(String descricao) {
		this.descricao = descricao;
		return this;
	}

	public FieldSearch withValue(Object value) {
		this.conteudo = value;
		return this;
	}

	public FieldSearch ativo(boolean ativo) {
		this.ativo = ativo;
		return this;
	}

	public FieldSearch ativo() {
		this.ativo = true;
		return this;
	}

	public FieldSearch inativo() {
		this.ativo = false;
		return this;
	}

	public FieldSearch withHide(boolean oculto) {
		this.oculto = oculto;
		return this;
	}

	public FieldSearch withVisibleCondition(boolean mostraCondicao) {
		this.mostraCondicao = mostraCondicao;
		return this;
	}

	public FieldSearch withLine(Integer linha) {
		this.linha = linha;
		return this;
	}

	public FieldSearch withColumn(Integer coluna) {
		this.coluna = coluna;
		return this;
	}

	public FieldSearch withWhere(String whereJpa) {
		this.whereJpa = whereJpa;
		return this;
	}

	public FieldSearch withSpan(Integer span) {
		this.span = span;
		return this;
	}

	public FieldSearch withTab(String aba) {
		this.aba = aba;
		return this;
	}

	public FieldSearch withTooltip(String toolTip) {
		this.toolTip = toolTip;
		return this;
	}

	public FieldSearch withLabelFirstItem(String labelFirstItem) {
		this.labelFirstItem = labelFirstItem;
		return this;
	}

	public FieldSearch withVisibleFirstItem(boolean visibleFirstItem) {
		this.visibleFirstItem = visibleFirstItem;
		return this;
	}

	/**
	 * 
	 * addParamValueWhereJpa - Usar esse Map no uso de parametros de agregação
	 * (exemplo: parametro em entities associadas).
	 * 
	 * @param nameParam
	 * @param valueParam
	 */
	public void addParamValueWhereJpa(String nameParam, Object valueParam) {
		// A repeated name overwrites the earlier value.
		valueWhereJpa.put(nameParam, valueParam);
	}

	/**
	 * 
	 * removeParamValueWhereJpa - Usar esse Map no uso de parametros de agregação
	 * (exemplo: parametro em entities associadas).
	 * 
	 * @param nameParam
	 */
	public void removeParamValueWhereJpa(String nameParam) {
		valueWhereJpa.remove(nameParam);
	}

	public String getAtributoShowCombobox() {
		return atributoShowCombobox;
	}

	public String getAtributoValueCombobox() {
		return atributoValueCombobox;
	}

	public Collection<?> getItemsCombobox() {
		return itemsCombobox;
	}

	public FieldSearch comItemsCombobox(Collection<?> itemsCombobox) {
		this.itemsCombobox = itemsCombobox;
		return this;
	}

	public FieldSearch comAtributoShowCombobox(String atributoShowCombobox) {
		this.atributoShowCombobox = atributoShowCombobox;
		return this;
	}

	public FieldSearch comAtributoValueCombobox(String atributoValueCombobox) {
		this.atributoValueCombobox = atributoValueCombobox;
		return this;
	}

	/**
	 * Decides whether the filter takes part in the query. Command-JPA comboboxes need a non-empty
	 * string form. Filters with a where clause branch by kind, and all other filters need a
	 * condition plus at least one value.
	 */
	public boolean conteudoAdicionado() {
		if (conteudo == null) {
			return false;
		}

		if (tipoComboboxCommandJpa()) {
			return conteudo != null ? !conteudo.toString().isEmpty() : false;
		}

		if (this.whereJpa != null && !this.whereJpa.isEmpty()) {
			if (this.anotacao == ArchWhereJpa.class) {

				// An ArchWhereJpa value given as a Map counts only when it has entries; any other
				// non-null value counts.
				if (Map.class.isAssignableFrom(this.conteudo.getClass())) {
					return ((Map<?, ?>) this.conteudo).size() > 0;
				} else {
					return this.conteudo != null;
				}
			} else if (this.tipoCheckbox()) {
				// A checkbox with a where clause applies only when it is ticked: true adds the
				// clause, false leaves it out.
				return (Boolean) this.conteudo;
			} else {
				return this.condicao != null && this.conteudo != null;
			}
		} else {

			// An empty Collection counts as 0, so a multi-select with nothing chosen is ignored.
			return this.condicao != null && this.quantidadeConteudo() > 0;
		}
	}

	/**
	 * Counts a Collection's elements, any other non-null value as one, and null as zero.
	 */
	public int quantidadeConteudo() {
		if (this.conteudoEhColecao()) {
			return ((Collection<?>) this.conteudo).size();
		} else if (this.conteudo != null) {
			return 1;
		}

		return 0;
	}

	/**
	 * 
	 * conteudoTratadoComoParametroJpaql. Fazer uso do conteudo pra construção da
	 * query, para atribuir condições específicas.
	 * 
	 * @return conteudo convertido para uso como parametro JPQL
	 */
	public Object conteudoTratadoComoParametroJpaql() {

		// A filter that does not apply gets its raw value back. The branches below are tried in
		// order and the first match wins, so a collection is returned as a whole without
		// converting its elements.
		if (!this.conteudoAdicionado()) {
			return this.conteudo;
		}

		if (this.conteudoEhColecao()) {
			return this.conteudo;

		} else if (this.tipoDatas() && Date.class.isAssignableFrom(this.conteudo.getClass())
				&& this.condicao.equals(ConditionSearchType.LESS_EQUAL)) {

			// An upper date bound is widened to 23:59:59 of the same day in the system zone, so a
			// value taken at 14:05 still includes records from later that day. LocalDateTime
			// attributes get the end of day from DateUtils instead of a Date.
			if (this.classeAtributo == LocalDateTime.class) {
				return DateUtils.toLocalDateTimeEndOfDay((Date) this.conteudo);
			} else {
				return this.fimDia((Date) this.conteudo);
			}

		} else if (this.tipoDatas() && Date.class.isAssignableFrom(this.conteudo.getClass())
				&& this.condicao.equals(ConditionSearchType.LARGER_EQUAL)) {
			// A lower date bound is pulled back to 00:00:00 of that day, so the whole first day is
			// included.
			if (this.classeAtributo == LocalDateTime.class) {
				return DateUtils.toLocalDateTimeStartOfDay((Date) this.conteudo);
			} else {
				return this.inicioDia((Date) this.conteudo);
			}

		} else if (this.isCpfCnpj() || this.tipoCep()) {

			// CPF, CNPJ and CEP text is passed through CaracterUtils.somenteNumero. For CONTAINS
			// and NOT_CONTAINS it is also wrapped in % wildcards so the match can fall anywhere in
			// the stored value.
			if (this.condicao.equals(ConditionSearchType.CONTAINS)
					|| this.condicao.equals(ConditionSearchType.NOT_CONTAINS)) {

				return "%" + CaracterUtils.somenteNumero((String) this.conteudo) + "%";
			} else {
				return CaracterUtils.somenteNumero((String) this.conteudo);
			}
		} else if (this.tipoNumerosInteiros()) {
			// Integer types are parsed from the value's text, so "15" becomes 15L; text that does
			// not parse throws NumberFormatException.
			return new Long(this.conteudo.toString());
		} else if (this.condicao != null && !conteudoEhColecao() && (this.condicao.equals(ConditionSearchType.CONTAINS)
				|| this.condicao.equals(ConditionSearchType.NOT_CONTAINS))) {
			// Without a where clause the text is lower-cased before wrapping, so "ABC" becomes
			// %abc%. With a where clause the original case is kept.
			return "%" + (this.getWhereJpa().isEmpty() ? this.conteudo.toString().toLowerCase() : this.conteudo.toString())
					+ "%";
		} else if (this.classeAtributo != null && this.classeAtributo.isEnum()
				&& this.conteudo.getClass() == String.class) {
			@SuppressWarnings("unchecked")
			Class<? extends Enum> classeEnum = (Class<? extends Enum>) this.classeAtributo;

			// A String value for an enum attribute is resolved by constant name; a name that
			// matches no constant throws IllegalArgumentException.
			return Enum.valueOf(classeEnum, this.conteudo.toString());
		} else if (this.classeAtributo != null && this.classeAtributo != void.class
				&& IBaseEntity.class.isAssignableFrom(this.classeAtributo)) {
			// Valor enviado como uma entidade onde vem somente o ID do tipo
			// atributo.ID
			try {
				// newInstance needs a no-argument constructor. For example, content "7" yields an
				// entity with id 7L. On any failure the error is logged and the raw value is
				// returned below.
				Object instanceBaseEntity = this.classeAtributo.newInstance();
				((IBaseEntity) instanceBaseEntity).setId(new Long(this.conteudo.toString()));
				return instanceBaseEntity;
			} catch (Exception ex) {
				LogUtils.generate(ex);
			}
		}
		return this.conteudo;

	}

	private boolean isCpfCnpj() {
		return this.tipoCnpj() || this.tipoCnpjBase() || this.tipoCpf() || this.tipoCpfCnpj();
	}

	public boolean conteudoEhColecao() {
		return this.conteudo != null && Collection.class.isAssignableFrom(this.conteudo.getClass());
	}

	@Override
	public String toString() {
		return "Tipo: " + tipo + " Atributo: " + atributo + " Descrição: " + descricao + " Condição: " + condicao
				+ " Conteudo: " + conteudo;
	}

	/**
	 * Sets hour, minute and second to zero in the system default zone and keeps the calendar day.
	 */
	private Date inicioDia(Date data) {
		LocalDateTime localDataHora = LocalDateTime.ofInstant(data.toInstant(), ZoneId.systemDefault()).withHour(0)
				.withMinute(0).withSecond(0);
		return Date.from(localDataHora.atZone(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * Sets the time to 23:59:59 in the system default zone, for example turning 14:05 into
	 * 23:59:59 on the same local day.
	 */
	private Date fimDia(Date data) {
		LocalDateTime localDataHora = LocalDateTime.ofInstant(data.toInstant(), ZoneId.systemDefault()).withHour(23)
				.withMinute(59).withSecond(59);
		return Date.from(localDataHora.atZone(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * ArchWhereJpa values and collections are returned as they are. Only integer and decimal
	 * filter types are parsed from their text, into Long and BigDecimal respectively.
	 */
	private Object retornaTipoCorreto(Object conteudo) {
		if (conteudo == null) {
			return conteudo;
		}

		if (this.anotacao == ArchWhereJpa.class) {
			return conteudo;
		} else if (this.conteudoEhColecao()) {
			return conteudo;

		} else if (tipoNumerosInteiros()) {
			return new Long(conteudo.toString());

		} else if (tipoNumerosDecimais()) {
			return new BigDecimal(conteudo.toString());
		}

		return conteudo;
	}
}
