package com.pelredex.crud.action;

import com.pelredex.annotation.ArchDynamicDetailDirectAction;
import com.pelredex.annotation.ArchDynamicDetailShowDataAction;
import com.pelredex.annotation.ArchDynamicDirectAction;
import com.pelredex.annotation.ArchDynamicDownload;
import com.pelredex.annotation.ArchDynamicShowDataAction;
import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.ActionCrudType;
import com.pelredex.util.LogUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Classe de transferência de dados para itens do menu Arch.
 */
public class ItemMenuArch implements Serializable {

	private String id;

	private String value;

	/**
	 * Name of the method the item invokes: a CRUD method name, callActionDynamic for list
	 * show-data actions, or the annotated method's name or methodName attribute otherwise.
	 */
	private String action;

	private String elRendered;

	private String elDisabled;

	private String headerConfirmation;

	private String messageConfirmation;

	/**
	 * Raw Predicate built by reflection from the annotation's rule class; null when that class is
	 * an interface or cannot be instantiated.
	 */
	private Predicate evaluationRendered;

	private Predicate evaluationDisabled;

	private String icon;

	/**
	 * Defaults to 0; the CRUD adders use -4 to -1 and annotation items copy their order attribute.
	 */
	private int order;

	private boolean disabled;

	private boolean rendered;

	private boolean insert;

	private boolean clone;

	private boolean change;

	private boolean consult;

	private boolean delete;

	private boolean dynamicDownload;

	/**
	 * Set for show-data items, from the list class or a field; dynamicNoData marks direct actions.
	 */
	private boolean dynamicWithData;

	private boolean dynamicNoData;

	private boolean confirmation;

	/**
	 * Construtor com o texto do item.
	 *
	 * @param value
	 */
	ItemMenuArch(final String value) {
		this.value = value;
	}

	/**
	 * Método factory para criar instância a partir do campo, com ItemMenuDinamico.
	 *
	 * @param field campo base para analisar e preencher objeto.
	 * @return Item Menu
	 */
	public static List<ItemMenuArch> createMenuFromField(final Field field) {
		// No CRUD items are added here; a field without detail annotations yields an empty list.
		return listItemMenuFromAnnotationDataDetail(field);
	}

	/**
	 * Método factory para criar instância a partir do bean lista, com ItemMenu, ItemMenuAcaoDinamica as
	 * MenuAcaoDownload. Criar o menu para lista é diferente do menu para detalhe.
	 *
	 * @param <A>       tipo da ação
	 * @param listaAction classe de ação referência
	 * @return Item Menu
	 */
	public static <A extends IBaseListAction<?, ?>> List<ItemMenuArch> createMenuFromListAction(final A listaAction) {
		// A list action without ArchListActionConfiguration gets null here, and each CRUD adder
		// treats null as allowed, so all five CRUD items are added.
		ArchListActionConfiguration listaActionConfiguracao = listaAction.getClass().getAnnotation(ArchListActionConfiguration.class);
		List<ItemMenuArch> menuActions = new ArrayList<ItemMenuArch>();
		// The call order fixes the list order: insert, clone, change, consult, delete, then
		// show-data actions, direct actions and downloads.
		addMenuInsert(listaActionConfiguracao, menuActions);
		addMenuClone(listaActionConfiguracao, menuActions);
		addMenuChange(listaActionConfiguracao, menuActions);
		addMenuConsult(listaActionConfiguracao, menuActions);
		addMenuDelete(listaActionConfiguracao, menuActions);
		addMenusDynamicAction(listaAction, menuActions);
		addMenusDynamicDownload(listaAction, menuActions);
		return menuActions;
	}

	/**
	 * Método para get da variável de instância id.
	 *
	 * @return {@link this#id}
	 */
	public String getId() {
		return id;
	}

	/**
	 * Método para definir a variável de instância id.
	 *
	 * @param id
	 *     valor para {@link this#id}
	 */
	public void setId(final String id) {
		this.id = id;
	}

	/**
	 * Método para get da variável de instância value.
	 *
	 * @return {@link this#value}
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Método para definir a variável de instância value.
	 *
	 * @param value
	 *     valor para {@link this#value}
	 */
	public void setValue(final String value) {
		this.value = value;
	}

	/**
	 * Método para get da variável de instância action.
	 *
	 * @return {@link this#action}
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Método para definir a variável de instância action.
	 *
	 * @param action
	 *     valor para {@link this#action}
	 */
	public void setAction(final String action) {
		this.action = action;
	}

	/**
	 * Método para get da variável de instância icon.
	 *
	 * @return {@link this#icon}
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Método para definir a variável de instância icon.
	 *
	 * @param icon
	 *     valor para {@link this#icon}
	 */
	public void setIcon(final String icon) {
		this.icon = icon;
	}

	/**
	 * Método para get da variável de instância disabled.
	 *
	 * @return {@link this#disabled}
	 */
	public boolean isDisabled() {
		return disabled;
	}

	/**
	 * Método para definir a variável de instância disabled.
	 *
	 * @param disabled
	 *     valor para {@link this#disabled}
	 */
	public void setDisabled(final boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * Método para get da variável de instância rendered.
	 *
	 * @return {@link this#rendered}
	 */
	public boolean isRendered() {
		return rendered;
	}

	/**
	 * Método para definir a variável de instância rendered.
	 *
	 * @param rendered
	 *     valor para {@link this#rendered}
	 */
	public void setRendered(final boolean rendered) {
		this.rendered = rendered;
	}

	/**
	 * Método para get da variável de instância insert.
	 *
	 * @return {@link this#insert}
	 */
	public boolean isInsert() {
		return insert;
	}

	/**
	 * Método para definir a variável de instância insert.
	 *
	 * @param insert
	 *     valor para {@link this#insert}
	 */
	public void setInsert(final boolean insert) {
		this.insert = insert;
	}

	/**
	 * Método para get da variável de instância clone.
	 *
	 * @return {@link this#clone}
	 */
	public boolean isClone() {
		return clone;
	}

	/**
	 * Método para definir a variável de instância clone.
	 *
	 * @param clone
	 *     valor para {@link this#clone}
	 */
	public void setClone(final boolean clone) {
		this.clone = clone;
	}

	/**
	 * Método para get da variável de instância change.
	 *
	 * @return {@link this#change}
	 */
	public boolean isChange() {
		return change;
	}

	/**
	 * Método para definir a variável de instância change.
	 *
	 * @param change
	 *     valor para {@link this#change}
	 */
	public void setChange(final boolean change) {
		this.change = change;
	}

	/**
	 * Método para get da variável de instância consult.
	 *
	 * @return {@link this#consult}
	 */
	public boolean isConsult() {
		return consult;
	}

	/**
	 * Método para definir a variável de instância consult.
	 *
	 * @param consult
	 *     valor para {@link this#consult}
	 */
	public void setConsult(final boolean consult) {
		this.consult = consult;
	}

	/**
	 * Método para get da variável de instância delete.
	 *
	 * @return {@link this#delete}
	 */
	public boolean isDelete() {
		return delete;
	}

	/**
	 * Método para definir a variável de instância delete.
	 *
	 * @param delete
	 *     valor para {@link this#delete}
	 */
	public void setDelete(final boolean delete) {
		this.delete = delete;
	}

	/**
	 * Método para get da variável de instância dynamicDownload.
	 *
	 * @return {@link this#dynamicDownload}
	 */
	public boolean isDynamicDownload() {
		return dynamicDownload;
	}

	/**
	 * Método para definir a variável de instância dynamicDownload.
	 *
	 * @param dynamicDownload
	 *     valor para {@link this#dynamicDownload}
	 */
	public void setDynamicDownload(final boolean dynamicDownload) {
		this.dynamicDownload = dynamicDownload;
	}

	/**
	 * Método para get da variável de instância dynamicWithData.
	 *
	 * @return {@link this#dynamicWithData}
	 */
	public boolean isDynamicWithData() {
		return dynamicWithData;
	}

	/**
	 * Método para definir a variável de instância dynamicWithData.
	 *
	 * @param dynamicWithData
	 *     valor para {@link this#dynamicWithData}
	 */
	public void setDynamicWithData(final boolean dynamicWithData) {
		this.dynamicWithData = dynamicWithData;
	}

	/**
	 * Método para get da variável de instância dynamicNoData.
	 *
	 * @return {@link this#dynamicNoData}
	 */
	public boolean isDynamicNoData() {
		return dynamicNoData;
	}

	/**
	 * Método para definir a variável de instância dynamicNoData.
	 *
	 * @param dynamicNoData
	 *     valor para {@link this#dynamicNoData}
	 */
	public void setDynamicNoData(final boolean dynamicNoData) {
		this.dynamicNoData = dynamicNoData;
	}

	/**
	 * Método para informar se item de menu é uma ação do CRUD.
	 *
	 * @return crud
	 */
	public boolean isCrud() {
		// True only for the five CRUD items; dynamic and download items keep all these flags
		// false.
		return isInsert() || isClone() || isChange() || isConsult() || isDelete();
	}

	/**
	 * Método para get da variável de instância elRendered.
	 *
	 * @return {@link this#elRendered}
	 */
	public String getElRendered() {
		return elRendered;
	}

	/**
	 * Método para definir a variável de instância elRendered.
	 *
	 * @param elRendered
	 *     valor para {@link this#elRendered}
	 */
	public void setElRendered(final String elRendered) {
		this.elRendered = elRendered;
	}

	/**
	 * Método para get da variável de instância elDisabled.
	 *
	 * @return {@link this#elDisabled}
	 */
	public String getElDisabled() {
		return elDisabled;
	}

	/**
	 * Método para definir a variável de instância elDisabled.
	 *
	 * @param elDisabled
	 *     valor para {@link this#elDisabled}
	 */
	public void setElDisabled(final String elDisabled) {
		this.elDisabled = elDisabled;
	}

	/**
	 * Método para get da variável de instância evaluationRendered.
	 *
	 * @return {@link this#evaluationRendered}
	 */
	public Predicate getEvaluationRendered() {
		return evaluationRendered;
	}

	/**
	 * Método para definir a variável de instância evaluationRendered.
	 *
	 * @param evaluationRendered
	 *     valor para {@link this#evaluationRendered}
	 */
	public void setEvaluationRendered(final Predicate evaluationRendered) {
		this.evaluationRendered = evaluationRendered;
	}

	/**
	 * Método para get da variável de instância evaluationDisabled.
	 *
	 * @return {@link this#evaluationDisabled}
	 */
	public Predicate getEvaluationDisabled() {
		return evaluationDisabled;
	}

	/**
	 * Método para definir a variável de instância evaluationDisabled.
	 *
	 * @param evaluationDisabled
	 *     valor para {@link this#evaluationDisabled}
	 */
	public void setEvaluationDisabled(final Predicate evaluationDisabled) {
		this.evaluationDisabled = evaluationDisabled;
	}

	/**
	 * Método para get da variável de instância order.
	 *
	 * @return {@link this#order}
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Método para definir a variável de instância order.
	 *
	 * @param order
	 *     valor para {@link this#order}
	 */
	public void setOrder(final int order) {
		this.order = order;
	}

	/**
	 * Método para get da variável de instância headerConfirmation.
	 *
	 * @return {@link this#headerConfirmation}
	 */
	public String getHeaderConfirmation() {
		return headerConfirmation;
	}

	/**
	 * Método para definir a variável de instância headerConfirmation.
	 *
	 * @param headerConfirmation
	 *     valor para {@link this#headerConfirmation}
	 */
	public void setHeaderConfirmation(final String headerConfirmation) {
		this.headerConfirmation = headerConfirmation;
	}

	/**
	 * Método para get da variável de instância messageConfirmation.
	 *
	 * @return {@link this#messageConfirmation}
	 */
	public String getMessageConfirmation() {
		return messageConfirmation;
	}

	/**
	 * Método para definir a variável de instância messageConfirmation.
	 *
	 * @param messageConfirmation
	 *     valor para {@link this#messageConfirmation}
	 */
	public void setMessageConfirmation(final String messageConfirmation) {
		this.messageConfirmation = messageConfirmation;
	}

	/**
	 * Método para get da variável de instância confirmation.
	 *
	 * @return {@link this#confirmation}
	 */
	public boolean isConfirmation() {
		return confirmation;
	}

	/**
	 * Método para definir a variável de instância confirmation.
	 *
	 * @param confirmation
	 *     valor para {@link this#confirmation}
	 */
	public void setConfirmation(final boolean confirmation) {
		this.confirmation = confirmation;
	}

	/**
	 * Método para informar se o menu é dinâmico.
	 *
	 * @return is dinamico
	 */
	public boolean isDynamic() {
		// Show-data items (dynamicWithData) and direct items (dynamicNoData) count; download items
		// do not.
		return dynamicNoData || dynamicWithData;
	}

	/**
	 * Método para criar instância já preenchido.
	 *
	 * @param value            value
	 * @param icon             icon, leia {@link this#icon}
	 * @param action           ação do item, leia {@link this#action}
	 * @param classePredicateRendered classePredicateRendered
	 * @param classePredicateDisabled classePredicateDisabled
	 * @param rendered         rendered
	 * @return ItemMenuArch
	 */
	@SuppressWarnings("rawtypes")
	private static ItemMenuArch createItem(final String value, final String icon, final String action, final Class<? extends Predicate> classePredicateRendered, final Class<? extends Predicate> classePredicateDisabled, final boolean rendered) {
		// Unlike the CRUD adders, this leaves id, order and disabled at their defaults and takes
		// rendered from the caller.
		ItemMenuArch item = new ItemMenuArch(value);
		item.setIcon(icon);
		item.setAction(action);
		addInstanceEvaluateRenderedDisabled(item, classePredicateRendered, classePredicateDisabled);
		item.setRendered(rendered);
		return item;
	}

	/**
	 * Método para adicionar item de menu inserir.
	 *
	 * @param anotacao
	 *     lista de ação configuração
	 * @param menuActions
	 *     menu with actions
	 */
	private static void addMenuInsert(final ArchListActionConfiguration anotacao, final List<ItemMenuArch> menuActions) {
		// Here and in the other CRUD adders a null annotation counts as allowed; only an explicit
		// false on the allow attribute drops the item.
		if (anotacao != null && !anotacao.allowInsert()) {
			return;
		}
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.incluir"));
		item.setId(ActionCrudType.INSERT.getId());
		item.setIcon("fa fa-plus-circle");
		// CRUD action strings are ICrudListAction method names (callInsert, callClone, callChange,
		// callConsult, callDelete); renaming one there needs the matching change here.
		item.setAction("callInsert");
		item.setInsert(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuActions.add(item);
	}

	/**
	 * Método para adicionar item de menu clonar.
	 *
	 * @param anotacao
	 *     lista de ação configuração
	 * @param menuActions
	 *     menu with action
	 */
	private static void addMenuClone(final ArchListActionConfiguration anotacao, final List<ItemMenuArch> menuActions) {
		if (anotacao != null && !anotacao.allowClone()) {
			return;
		}
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.clonar"));
		// Clone, change, consult and delete take orders -4 to -1; insert keeps the default 0.
		item.setOrder(-4);
		item.setId(ActionCrudType.CLONE.getId());
		item.setIcon("fa fa-copy");
		item.setAction("callClone");
		item.setClone(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuActions.add(item);
	}

	/**
	 * Método para adicionar item de menu alterar.
	 *
	 * @param anotacao
	 *     lista de ação configuração
	 * @param menuActions
	 *     menu with actions
	 */
	private static void addMenuChange(final ArchListActionConfiguration anotacao, final List<ItemMenuArch> menuActions) {
		if (anotacao != null && !anotacao.allowChange()) {
			return;
		}
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.alterar"));
		item.setOrder(-3);
		item.setId(ActionCrudType.CHANGE.getId());
		item.setIcon("fa fa-pencil-square-o");
		item.setAction("callChange");
		item.setChange(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuActions.add(item);
	}

	/**
	 * Método para adicionar item de menu consultar.
	 *
	 * @param anotacao
	 *     lista de ação configuração
	 * @param menuActions
	 *     menu with actions
	 */
	private static void addMenuConsult(final ArchListActionConfiguration anotacao, final List<ItemMenuArch> menuActions) {
		if (anotacao != null && !anotacao.allowConsult()) {
			return;
		}
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.consultar"));
		item.setOrder(-2);
		item.setId(ActionCrudType.CONSULT.getId());
		item.setIcon("fa fa-search-plus");
		item.setAction("callConsult");
		item.setConsult(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuActions.add(item);
	}

	/**
	 * Método para adicionar item de menu remover.
	 *
	 * @param anotacao
	 *     lista de ação configuração
	 * @param menuActions
	 *     menu with actions
	 */
	private static void addMenuDelete(final ArchListActionConfiguration anotacao, final List<ItemMenuArch> menuActions) {
		if (anotacao != null && !anotacao.allowDelete()) {
			return;
		}
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.excluir"));
		item.setOrder(-1);
		item.setId(ActionCrudType.DELETE.getId());
		item.setIcon("fa fa-trash-o");
		item.setAction("callDelete");
		item.setDelete(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuActions.add(item);
	}

	/**
	 * Método para adicionar itens de menu de ações dinâmicas
	 *
	 * @param <A>       tipo da ação
	 * @param listaAction classe de ação referência
	 * @param menuAcoes   menu ações
	 */
	@SuppressWarnings("unchecked")
	private static <A extends IBaseListAction<?, ?>> void addMenusDynamicAction(final A listaAction, final List<ItemMenuArch> menuAcoes) {
		// Show-data actions are read from ArchDynamicShowDataAction annotations on the list
		// action's class, and all are added before any direct action.
		Arrays.stream(listaAction.getClass().getAnnotationsByType(ArchDynamicShowDataAction.class)).forEach(a -> menuAcoes.add(addMenusDynamicShowDataAction(a)));
		// Direct actions come from public methods, inherited ones included, carrying
		// ArchDynamicDirectAction. Class.getMethods returns them in no fixed order, so their order
		// within this group can vary.
		Arrays.stream(listaAction.getClass().getMethods()).filter(m -> m.getAnnotation(ArchDynamicDirectAction.class) != null).forEach(m -> menuAcoes.add(addMenusDynamicDirectAction(m.getAnnotation(ArchDynamicDirectAction.class), m.getName())));
	}

	/**
	 * Método para criar item de menu ação dinâmica a partir da anotação.
	 *
	 * @param anotacao anotacao para os dados
	 * @return item Menu
	 */
	private static ItemMenuArch addMenusDynamicShowDataAction(final ArchDynamicShowDataAction anotacao) {
		// The label key is labelMenu when non-empty, otherwise title, resolved through the message
		// bundle.
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(anotacao.labelMenu() != null && !anotacao.labelMenu().isEmpty() ? anotacao.labelMenu() : anotacao.title()));
		item.setOrder(anotacao.order());
		item.setId(anotacao.id());
		item.setIcon(anotacao.icon());
		// Every show-data item shares the action name callActionDynamic, so the id is what tells
		// these items apart.
		item.setAction("callActionDynamic");
		item.setDynamicWithData(true);
		item.setRendered(true);
		item.setDisabled(false);
		item.setElRendered(anotacao.elRendered());
		item.setElDisabled(anotacao.elDisabled());
		item.setConfirmation(anotacao.confirmation());
		// Header and message keys go through the bundle even when confirmation is false.
		item.setHeaderConfirmation(BundleUtils.messageBundle(anotacao.headerConfirmation()));
		item.setMessageConfirmation(BundleUtils.messageBundle(anotacao.messageConfirmation()));
		addInstanceEvaluateRenderedDisabled(item, anotacao.evaluateRendered(), anotacao.evaluateDisabled());
		return item;
	}

	/**
	 * Método para criar item de menu ação dinâmica a partir da anotação.
	 *
	 * @param anotacao   anotacao para os dados
	 * @param nameMethod name method label
	 * @return item menu
	 */
	private static ItemMenuArch addMenusDynamicDirectAction(final ArchDynamicDirectAction anotacao, final String nameMethod) {
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(anotacao.labelMenu() != null && !anotacao.labelMenu().isEmpty() ? anotacao.labelMenu() : anotacao.title()));
		item.setOrder(anotacao.order());
		item.setId(anotacao.id());
		item.setIcon(anotacao.icon());
		// The action is the annotated method's own name, so renaming the method changes what the
		// menu invokes.
		item.setAction(nameMethod);
		item.setDynamicNoData(true);
		item.setRendered(true);
		item.setDisabled(false);
		item.setElRendered(anotacao.elRendered());
		item.setElDisabled(anotacao.elDisabled());
		item.setConfirmation(anotacao.confirmation());
		item.setHeaderConfirmation(BundleUtils.messageBundle(anotacao.headerConfirmation()));
		item.setMessageConfirmation(BundleUtils.messageBundle(anotacao.messageConfirmation()));
		addInstanceEvaluateRenderedDisabled(item, anotacao.evaluateRendered(), anotacao.evaluateDisabled());
		return item;
	}

	/**
	 * Método para criar uma lista de menu de dados a partir do campo.
	 *
	 * @param f field return item menu
	 * @return item menu list
	 */
	private static List<ItemMenuArch> listItemMenuFromAnnotationDataDetail(final Field f) {
		// Detail items come only from field annotations, show-data items first, then direct ones.
		// Their action is the methodName attribute, and they never set the confirmation fields,
		// which stay false and null.
		List<ItemMenuArch> listMenu = Arrays.stream(f.getAnnotationsByType(ArchDynamicDetailShowDataAction.class)).map(a -> {
			ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(a.labelMenu() != null && !a.labelMenu().isEmpty() ? a.labelMenu() : a.title()));
			item.setOrder(a.order());
			item.setId(a.id());
			item.setIcon(a.icon());
			item.setAction(a.methodName());
			item.setDynamicWithData(true);
			item.setRendered(true);
			item.setDisabled(false);
			item.setElRendered(a.elRendered());
			item.setElDisabled(a.elDisabled());
			addInstanceEvaluateRenderedDisabled(item, a.evaluateRendered(), a.evaluateDisabled());
			return item;
		}).collect(Collectors.toList());
		listMenu.addAll(Arrays.stream(f.getAnnotationsByType(ArchDynamicDetailDirectAction.class)).map(a -> {
			ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(a.labelMenu() != null && !a.labelMenu().isEmpty() ? a.labelMenu() : a.title()));
			item.setOrder(a.order());
			item.setId(a.id());
			item.setIcon(a.icon());
			item.setAction(a.methodName());
			item.setDynamicNoData(true);
			item.setRendered(true);
			item.setDisabled(false);
			item.setElRendered(a.elRendered());
			item.setElDisabled(a.elDisabled());
			addInstanceEvaluateRenderedDisabled(item, a.evaluateRendered(), a.evaluateDisabled());
			return item;
		}).collect(Collectors.toList()));
		return listMenu;
	}

	/**
	 * Método para adicionar itens de menu de download dinâmico.
	 *
	 * @param <T>        classe genérica
	 * @param listAction tipo da ação
	 * @param menuAcoes  menu with actions
	 */
	private static <T> void addMenusDynamicDownload(final T listAction, final List<ItemMenuArch> menuAcoes) {
		// Downloads come from public methods carrying ArchDynamicDownload, in whatever order
		// getMethods gives.
		Arrays.stream(listAction.getClass().getMethods()).filter(m -> m.getAnnotation(ArchDynamicDownload.class) != null).forEach(m -> menuAcoes.add(addMenuDynamicDownload(m)));
	}

	/**
	 * Método para criar item de menu ação dinâmica a partir da anotação.
	 *
	 * @param m method return item menu
	 * @return ItemMenuAcaoDinamicaDownload
	 */
	private static ItemMenuArch addMenuDynamicDownload(final Method m) {
		// Never null here, since only annotated methods reach this method; the label falls back to
		// title when labelMenu is empty.
		ArchDynamicDownload archDynamicDownload = m.getAnnotation(ArchDynamicDownload.class);
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(archDynamicDownload.labelMenu().isEmpty() ? archDynamicDownload.title() : archDynamicDownload.labelMenu()));
		item.setOrder(archDynamicDownload.order());
		item.setId(archDynamicDownload.id());
		item.setIcon(archDynamicDownload.icon());
		item.setAction(m.getName());
		// Download items set neither dynamic flag, so isDynamic and isCrud both return false for
		// them, and no confirmation is configured.
		item.setDynamicDownload(true);
		item.setRendered(true);
		item.setDisabled(false);
		item.setElRendered(archDynamicDownload.elRendered());
		item.setElDisabled(archDynamicDownload.elDisabled());
		addInstanceEvaluateRenderedDisabled(item, archDynamicDownload.evaluateRendered(), archDynamicDownload.evaluateDisabled());
		return item;
	}

	/**
	 * Método para preencher instância.
	 *
	 * @param itemMenuArch            item menu
	 * @param evaluationRendered classe de regra de validação
	 * @param evaluationDisabled classe de regra de validação
	 */
	@SuppressWarnings("rawtypes")
	private static void addInstanceEvaluateRenderedDisabled(final ItemMenuArch itemMenuArch, final Class<? extends Predicate> evaluationRendered, final Class<? extends Predicate> evaluationDisabled) {
		// Each rule class gets its own try, so a failure on one still lets the other be set. An
		// interface, such as Predicate itself, means no rule and leaves the field null. The class
		// needs a no-argument constructor; any failure, including a null class, is only logged and
		// the field stays null.
		try {
			if (!evaluationRendered.isInterface()) {
				itemMenuArch.setEvaluationRendered(evaluationRendered.getDeclaredConstructor().newInstance());
			}
		} catch (Exception ex) {
			LogUtils.generate(ex);
		}
		try {
			if (!evaluationDisabled.isInterface()) {
				itemMenuArch.setEvaluationDisabled(evaluationDisabled.getDeclaredConstructor().newInstance());
			}
		} catch (Exception ex) {
			LogUtils.generate(ex);
		}
	}

}
