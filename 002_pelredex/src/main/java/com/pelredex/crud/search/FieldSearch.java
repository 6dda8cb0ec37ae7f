/*
 * Holds one search-form field: its kind (tipo and the annotation class), layout, combobox items,
 * the JPA where text and its parameters, and the value the user entered. Instances are made with
 * createInstance and configured through chained with…/state methods that return this. The type
 * predicates (isDate, isCpf, isCombobox…) drive how the value is read back. isAddedValue decides
 * whether the field takes part in the filter, and getValueReadyFilter turns the raw value into a
 * query argument, for example adding % for LIKE conditions or building an entity from an id.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchWhereJpa;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.DateUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class FieldSearch {

	private static final String PRINCIPAL = "label.principal";
	private Class<?> anotacao;
	private String id;
	private FieldType tipo;
	private String atributo;
	private String whereJpa;
	private String descricao;
	private ConditionSearchType condition;
	private Object conteudo;
	private boolean hide;
	private boolean disabled;
	private boolean showCondition;
	private boolean disabledCondition;
	private String fieldShowCombobox;
	private String fieldValueCombobox;
	private Collection<?> itemsCombobox;
	private Integer linha;
	private Integer coluna;
	private Class<?> classeAtributo;
	private Integer span;
	/**
	 * Fields never assigned a tab keep this key and stay on the main tab.
	 */
	private String tabName = PRINCIPAL;
	private int tabOrder;
	private boolean active;
	private String toolTip;
	private String labelFirstItem;
	private boolean visibleFirstItem;
	private Map<String, Object> valueWhereJpa;
	private boolean clearValueByButton = true;
	private Class<? extends IBaseEntity> classEntityLookup;
	
	private FieldSearch() {
		this.active = true;
		this.labelFirstItem = BundleUtils.messageBundle("label.todos");
		this.visibleFirstItem = true;
		this.valueWhereJpa = new HashMap<String, Object>();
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

	public String getWhereJpa() {
		return whereJpa == null ? "" : whereJpa;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Each deprecated Portuguese-named accessor reads or writes the same field as its English
	 * counterpart, so the two can be mixed freely.
	 */
	@Deprecated
	public ConditionSearchType getCondicao() {
		return condition;
	}

	public ConditionSearchType getCondition() {
		return condition;
	}
	
	@Deprecated
	public void setCondicao(ConditionSearchType condition) {
		this.condition = condition;
	}
	
	public void setCondition(ConditionSearchType condition) {
		this.condition = condition;
	}

	@Deprecated
	public Object getConteudo() {		
		return valueCorrect(conteudo);
	}

	/**
	 * The stored value is never changed here; number and decimal types are rebuilt on every read
	 * through valueCorrect.
	 */
	public Object getValue() {		
		return valueCorrect(conteudo);
	}
	
	
	@Deprecated
	public void setConteudo(Object conteudo) {
		this.conteudo = conteudo;
	}

	public void setValue(Object conteudo) {
		this.conteudo = conteudo;
	}

	public boolean isHide() {
		return hide;
	}
	
	public boolean isDisabled() {
		return disabled;
	}	
	
	public boolean isShowCondition() {
		return showCondition;
	}
	
	public boolean isDisabledCondition() {
		return disabledCondition;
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
	
	public String getTabName() {
		return tabName;
	}

	public int getTabOrder() {
		return tabOrder;
	}	
	
	@Deprecated
	public boolean isAtivo() {
		return active;
	}

	public boolean isActive() {
		return active;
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
	 * Dots in the id are not allowed in a JPQL parameter name, so "cliente.nome" becomes
	 * "cliente_nome".
	 */
	public String getParametroJpaql() {
		return id.replace(".", "_");
	}	
	
	public Class<?> getClassAttribute() {
		return classeAtributo;
	}	
	
	public Map<String, Object> getValueWhereJpa() {
		return valueWhereJpa;
	}

	public boolean isClearValueByButton() {
		return clearValueByButton;
	}
	public FieldSearch setClearValueByButton(boolean clearValueByButton) {
		this.clearValueByButton = clearValueByButton;
		return this;
	}

	public boolean isCep() {
		return tipo != null && tipo.equals(FieldType.CEP);
	}
	
	public boolean isCnpj() {
		return tipo != null && tipo.equals(FieldType.CNPJ);
	}
	
	public boolean isCnpjBase() {
		return tipo != null && tipo.equals(FieldType.CNPJ_BASE);
	}	
	
	public boolean isCpfCnpj() {
		return tipo != null && tipo.equals(FieldType.CPFCNPJ);
	}

	public boolean isCodigo() {
		return tipo != null && tipo.equals(FieldType.CODIGO);
	}

	public boolean isMonthYear() {
		return tipo != null && tipo.equals(FieldType.COMPETENCIA);
	}	
	
	public boolean isCpf() {
		return tipo != null && tipo.equals(FieldType.CPF);
	}

	/**
	 * DATA alone is not enough: the attribute class must also be java.util.Date or a subclass, and
	 * classeAtributo must be set before calling.
	 */
	public boolean isDate() {
		return FieldType.DATA.equals(tipo) && Date.class.isAssignableFrom(classeAtributo);
	}

	public boolean isDateTime() {
		return FieldType.DATA_HORA.equals(tipo) && Date.class.isAssignableFrom(classeAtributo);
	}

	/**
	 * Any DATA field whose attribute is not a Date counts as local, so java.time values and a null
	 * attribute class both land here.
	 */
	public boolean isLocalDate() {
		return !isDate() && FieldType.DATA.equals(tipo) ;
	}
	
	public boolean isLocalDateTime() {
		return !isDateTime() && FieldType.DATA_HORA.equals(tipo);
	}	
	
	public boolean isDescriptionNameGeneric() {
		return tipo != null && (tipo.equals(FieldType.DESCRICAO) || tipo.equals(FieldType.GENERICO) || tipo.equals(FieldType.NOME));
	}	
	
	public boolean isDescriptionNameGenericSmall() {
		return tipo != null && (tipo.equals(FieldType.DESCRICAO_CURTO) || tipo.equals(FieldType.NOME_CURTO));
	}		
	
	public boolean isPassword() {
		return tipo != null && tipo.equals(FieldType.SENHA);
	}

	public boolean isEmail() {
		return tipo != null && tipo.equals(FieldType.EMAIL);
	}

	public boolean isHour() {
		return tipo != null && tipo.equals(FieldType.HORA);
	}

	public boolean isIm() {
		return tipo != null && tipo.equals(FieldType.IM);
	}

	public boolean isMemo() {
		return tipo != null && tipo.equals(FieldType.MEMO);
	}

	public boolean isNumber() {
		return tipo != null && (tipo.equals(FieldType.NUMERO) || tipo.equals(FieldType.QUANTIDADE) || tipo.equals(FieldType.SEQUENCIAL));
	}

	public boolean isDecimals() {
		return tipo != null && (tipo.equals(FieldType.PERCENTUAL) || tipo.equals(FieldType.TAXA) || tipo.equals(FieldType.VALOR));
	}
	
	public boolean isRg() {
		return tipo != null && tipo.equals(FieldType.RG);
	}

	public boolean isCombobox() {
		return anotacao == ArchSearchFieldCombobox.class;
	}	
	
	public boolean isComboboxCommandJpa() {
		return anotacao == ArchSearchFieldComboboxCommandJpa.class;
	}

	public boolean isTelephone() {
		return tipo != null && tipo.equals(FieldType.TELEFONE);
	}
	
	public boolean isCheckbox() {
		return anotacao == ArchSearchFieldCheckbox.class;
	}

	public boolean isBoolean() {
		return FieldType.BOOLEAN.equals(tipo);
	}	
	
	public boolean isEntity() {
		return tipo != null && tipo.equals(FieldType.ENTIDADE);
	}	
	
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
		this.condition = condicao;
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

	@Deprecated
	public FieldSearch ativo(boolean active) {
		this.active = active;
		return this;
	}	
	
	public FieldSearch active(boolean active) {
		this.active = active;
		return this;
	}	
	
	@Deprecated
	public FieldSearch ativo() {
		this.active = true;
		return this;
	}	
	
	public FieldSearch active() {
		this.active = true;
		return this;
	}		
	
	@Deprecated
	public FieldSearch inativo() {
		this.active = false;
		return this;
	}

	public FieldSearch inactive() {
		this.active = false;
		return this;
	}	

	public FieldSearch withHide(boolean oculto) {
		this.hide = oculto;
		return this;
	}
	
	public FieldSearch disabled() {
		this.disabled = true;
		return this;
	}	
	
	public FieldSearch visible() {
		this.hide = false;
		return this;
	}	
	
	public FieldSearch invisible() {
		this.hide = true;
		return this;
	}
	
	public FieldSearch withVisibleCondition(boolean showCondition) {
		this.showCondition = showCondition;
		return this;
	}	
	
	public FieldSearch withDisabledCondition(boolean disabledCondition) {
		this.disabledCondition = disabledCondition;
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
	
	public FieldSearch withTabName(String tabName) {
		this.tabName = tabName;
		return this;
	}	
	
	public FieldSearch withTabOrder(int tabOrder) {
		this.tabOrder = tabOrder;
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
	
	public void addParamValueWhereJpa(String nameParam, Object valueParam) {
		this.valueWhereJpa.put(nameParam, valueParam);
	}

	public void removeParamValueWhereJpa(String nameParam) {
		this.valueWhereJpa.remove(nameParam);
	}	
	
	public String getFieldShowCombobox() {
		return fieldShowCombobox;
	}

	public String getFieldValueCombobox() {
		return fieldValueCombobox;
	}

	public Collection getItemsCombobox() {
		return itemsCombobox;
	}

	public FieldSearch withItemsCombobox(Collection<?> itemsCombobox) {
		this.itemsCombobox = itemsCombobox;
		return this;
	}	
	
	public FieldSearch withFieldShowCombobox(String fieldShowCombobox) {
		this.fieldShowCombobox = fieldShowCombobox;
		return this;
	}

	public FieldSearch withFieldValueCombobox(String fieldValueCombobox) {
		this.fieldValueCombobox = fieldValueCombobox;
		return this;
	}

	/**
	 * Decides whether the field contributes to the filter. The rule depends on the kind: a
	 * JPA-command combobox needs non-empty text, a field with a where clause has its own checks,
	 * and any other field needs a condition plus at least one value.
	 */
	public boolean isAddedValue() {
		if (conteudo == null) {
			return false;
		} else if (isComboboxCommandJpa()) {
			return conteudo != null && !conteudo.toString().isEmpty(); 
		} else if (whereJpa != null && !whereJpa.isEmpty()) {
			// For a where-JPA field, a Map value counts only when it has entries, and any other
			// non-null value counts as given.
			if (anotacao == ArchSearchWhereJpa.class) {
				if (Map.class.isAssignableFrom(conteudo.getClass())) {
					return ((Map)conteudo).size() > 0; 
				}
				return conteudo != null;
			} 
			if (isCheckbox()) {
				// A checkbox with a where clause counts only when ticked; its value must be a
				// Boolean or the unboxing cast fails.
				return (boolean) conteudo;
			}
			return condition != null && conteudo != null;
		} else {
			// An empty collection gives a quantity of 0, so a multi-select with nothing chosen is
			// treated as not filled in.
			return condition != null && getQuantityValue() > 0;
		}
	}

	/**
	 * A collection counts by its size and any other non-null value as one, so 3 selected items
	 * give 3 and a plain "abc" gives 1.
	 */
	public int getQuantityValue() {
		if (isCollection()) {
			return ((Collection<?>) conteudo).size();
		} else if (conteudo != null) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Returns the raw value unchanged when isAddedValue is false or the value is a collection.
	 * Otherwise it converts by kind, trying the checks in the order written.
	 */
	public Object getValueReadyFilter() {
		
		if (!isAddedValue()) {
			return conteudo;
		} else if(isCollection()) {
			return conteudo;
		} else if (isDate()) {
			// Date bounds are widened to whole days: LESS_EQUAL moves to the end of the day and
			// LARGER_EQUAL to its start. Any other condition on a Date falls through to the checks
			// below.
			if (condition.equals(ConditionSearchType.LESS_EQUAL)) {
				return DateUtils.toDateEndOfDay((Date) conteudo);
			} else if (condition.equals(ConditionSearchType.LARGER_EQUAL)) {
				return DateUtils.toDateStartOfDay((Date) conteudo);			
			}
		}
		// Local date and date-time values pass through untouched because the java.util.Date
		// helpers above do not apply to them.
		if (isLocalDate()) {
			return conteudo;
		} else if (isLocalDateTime()) {
			return conteudo;
		} else if (isCpf() || isCnpj() || isCpfCnpj() || isCnpjBase() || isCep()) {
			// Document-like kinds are reduced by CaracterUtils.somenteNumero. CONTAINS or
			// NOT_CONTAINS then wraps the result as "%…%", and other conditions pass it bare; the
			// value must be a String.
			if (condition.equals(ConditionSearchType.CONTAINS) || condition.equals(ConditionSearchType.NOT_CONTAINS)) {
				return "%" + CaracterUtils.somenteNumero((String) conteudo) + "%";
			} else {
				return CaracterUtils.somenteNumero((String) conteudo);
			}			
		} else if (isNumber() || isDecimals()) {
			// Numeric kinds are rebuilt from the value's text as classeAtributo through
			// ReflectionUtils.createInstance, so the query gets the attribute's declared type.
			return ReflectionUtils.createInstance(classeAtributo, new Object[]{conteudo.toString()});
		} else if (condition != null && !isCollection() 
				&& (condition.equals(ConditionSearchType.CONTAINS) || condition.equals(ConditionSearchType.NOT_CONTAINS))) {
			// Without a where clause the text is lowercased. For example, "Ana" gives "%ana%"
			// here, "ana%" for STARTS_WITH and "%ana" for ENDS_WITH. With a where clause the case
			// is kept.
			return "%" + (getWhereJpa().isEmpty() ? conteudo.toString().toLowerCase() : conteudo.toString()) + "%";
		} else if (condition != null && !isCollection() && condition.equals(ConditionSearchType.STARTS_WITH)) {
			return (getWhereJpa().isEmpty() ? conteudo.toString().toLowerCase() : conteudo.toString()) + "%";
		} else if (condition != null && !isCollection() && condition.equals(ConditionSearchType.ENDS_WITH)) {
			return "%" + (getWhereJpa().isEmpty() ? conteudo.toString().toLowerCase() : conteudo.toString());
		} else if (classeAtributo != null && classeAtributo.isEnum() && conteudo.getClass() == String.class) {
			Class<? extends Enum> classeEnum = (Class<? extends Enum>) classeAtributo;
			return Enum.valueOf(classeEnum, conteudo.toString());
		} else if (Long.class.isAssignableFrom(conteudo.getClass()) 
				&& (classeAtributo != null && classeAtributo != void.class 
				&& IBaseEntity.class.isAssignableFrom(classeAtributo))) {
			try {
				var instanceBaseEntity = classeAtributo.newInstance();
				
				((IBaseEntity)instanceBaseEntity).setId(new Long(conteudo.toString()));
				return instanceBaseEntity;
			} catch (Exception ex) {
				// If the instance cannot be built, the error is logged and control falls through
				// to return the raw Long.
				LogUtils.generate(ex);
			}
		}
		return conteudo;
	}

	public boolean isCollection() {
		return conteudo != null && Collection.class.isAssignableFrom(conteudo.getClass());
	}	

	@Override
	public String toString() {
		return "Tipo: " + tipo + " Atributo: " + atributo 
				+ " Descrição: " + descricao + " Condição: " + condition 
				+ " Conteudo: " + conteudo;
	}
	
	/**
	 * Applies the same numeric rebuild as the filter, but skips where-JPA fields and collections
	 * so their maps and lists are returned as stored.
	 */
	private Object valueCorrect(Object conteudo) {
		if (conteudo == null) {
			return conteudo;
		} else if (anotacao == ArchSearchWhereJpa.class) {
			return conteudo;
		} else if (isCollection()) {			
			return conteudo;
		} else if (isNumber() || isDecimals()) {
			return ReflectionUtils.createInstance(classeAtributo, new Object[]{conteudo.toString()});
		}
		return conteudo;
	}
	
	public FieldSearch withClearValueByButton() {
		this.clearValueByButton = true;
		return this;
	}
	
	public FieldSearch noClearValueByButton() {
		this.clearValueByButton = false;
		return this;
	}
	
	/**
	 * Text shown for the entered value: empty for null, FieldType.format when a type is set, and
	 * toString for other untyped values apart from maps.
	 */
	public String getFormattedValue() {
		if (conteudo == null) {
			return "";
		} else if (tipo == null) {
			// An untyped Map is shown as its enum values' descricao (or description) joined by ",
			// ". Non-enum entries add an empty string, so one enum with descricao "Ativo" plus one
			// String entry gives "Ativo, ".
			if (Map.class.isAssignableFrom(conteudo.getClass())) {
				Map<String, Object> mapValue = (Map<String, Object>) conteudo; 
				return mapValue.entrySet().stream()
					.map(entry -> {
						Optional<Object> value = Optional.empty();
						if (entry.getValue().getClass().isEnum()) {
							value = ReflectionUtils.getOptionalValueByName(entry.getValue(), "descricao");
							if (!value.isPresent()) {
								value = ReflectionUtils.getOptionalValueByName(entry.getValue(), "description");
							}
						}
						return value.isPresent() ? value.get().toString() : "";
					})
					.collect(Collectors.joining(", "));
			} else {
				return conteudo.toString();
			}
		} else {
			return tipo.format(conteudo);
		}
	}

	public FieldSearch withClassEntityLookup(Class<? extends IBaseEntity> classEntityLookup) {
		this.classEntityLookup = classEntityLookup;
		return this;
	}
	
	/**
	 * Requires withClassEntityLookup to have been called. It lowercases the first letter of the
	 * simple name and replaces "Entity" with "FilterSelectAction", so ClienteEntity gives
	 * "clienteFilterSelectAction".
	 */
	public String getNameFilterSelectAction() {
		return classEntityLookup.getSimpleName().substring(0, 1).toLowerCase()
				.concat(classEntityLookup.getSimpleName().substring(1).replace("Entity", "FilterSelectAction"));
	}
	
}
