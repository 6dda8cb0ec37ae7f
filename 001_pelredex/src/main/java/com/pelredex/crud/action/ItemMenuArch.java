/*
 * Builds the menu items for a list screen. It reads the ArchListActionConfiguration annotation on
 * the action's class and scans that class's own methods for dynamic action and dynamic download
 * annotations. createMenuAcoes appends items in a fixed sequence: insert, clone, change, consult
 * and delete, then extra actions, reports, downloads, dynamic actions and dynamic downloads. Each
 * item carries a bundle-resolved label, an icon, the name of the method to invoke and flags
 * marking its kind. It may also carry rendered and disabled conditions, given as EL strings or as
 * Predicate instances created by reflection. Actions on rows selected by checkbox get a separate
 * list from createMenuSelected.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchDynamicAction;
import com.pelredex.annotation.ArchDynamicDownload;
import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.annotation.ArchMenuActionExtra;
import com.pelredex.annotation.ArchMenuActionSelected;
import com.pelredex.annotation.ArchMenuDownloadExtra;
import com.pelredex.annotation.ArchMenuReportExtra;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.ActionCrudType;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class ItemMenuArch implements Serializable {

	private String id;

	private String value;

	/**
	 * Name of the method to call on the list action: fixed names such as callInsert for CRUD
	 * items, and the annotated method's own name for dynamic items.
	 */
	private String action;

	/**
	 * EL condition strings. They are set only for extra actions, dynamic actions and dynamic
	 * downloads; the other items leave them null.
	 */
	private String elRendered;

	private String elDisabled;

	/**
	 * Predicate instances built from classes named in annotations. A predicate stays null when the
	 * class given is an interface or cannot be instantiated.
	 */
	private Predicate evaluationRendered;

	private Predicate evaluationDisabled;

	private String icon;

	/**
	 * Position value: clone through delete use -4 to -1, insert keeps the default 0, and dynamic
	 * items take the annotation's order.
	 */
	private int order;

	private boolean disabled;

	private boolean rendered;

	private boolean insert;

	private boolean clone;

	private boolean change;

	private boolean consult;

	private boolean delete;

	private boolean report;

	private boolean download;

	private boolean dynamic;

	/**
	 * Sets only the label; callers fill in the rest through setters.
	 */
	ItemMenuArch(String value) {
		this.value = value;
	}

	/**
	 * When the class lacks the annotation, it is null here. Each CRUD helper then still adds its
	 * item, while the extra, report and download helpers add nothing.
	 */
	public static List<ItemMenuArch> createMenuAcoes(IBaseListAction listaAction) {
		ArchListActionConfiguration listaActionConfiguracao = listaAction.getClass().getAnnotation(ArchListActionConfiguration.class);

		List<ItemMenuArch> menuAcoesMenuArch = new ArrayList<ItemMenuArch>();

		addMenuInsert(listaActionConfiguracao, menuAcoesMenuArch);
		addMenuClone(listaActionConfiguracao, menuAcoesMenuArch);
		addMenuChange(listaActionConfiguracao, menuAcoesMenuArch);
		addMenuConsult(listaActionConfiguracao, menuAcoesMenuArch);
		addMenuDelete(listaActionConfiguracao, menuAcoesMenuArch);
		addMenusExtras(listaActionConfiguracao, menuAcoesMenuArch);
		addMenusRelatorios(listaActionConfiguracao, menuAcoesMenuArch);
		addMenusDownloads(listaActionConfiguracao, menuAcoesMenuArch);
		addMenusDynamicAction(listaAction, menuAcoesMenuArch);
		addMenusDynamicDownload(listaAction, menuAcoesMenuArch);

		return menuAcoesMenuArch;
	}

	/**
	 * Here the rendered flag is the result of isInterface on the rendered predicate class. So an
	 * item starts rendered only when that class is an interface, in which case no predicate is
	 * created. A concrete class leaves the item unrendered but holding the instantiated predicate.
	 */
	public static List<ItemMenuArch> createMenuSelected(ArchListActionConfiguration anotacao) {
		List<ItemMenuArch> menuAcoesSelecionado = new ArrayList<ItemMenuArch>();

		if(anotacao != null && anotacao.menusAcoesSelecionado().length > 0) {
			for (ArchMenuActionSelected menuAcaoCheckBox : anotacao.menusAcoesSelecionado()) {
				ItemMenuArch item = createItem(BundleUtils.messageBundle(menuAcaoCheckBox.title()), menuAcaoCheckBox.icon(), menuAcaoCheckBox.methodAction(), menuAcaoCheckBox.evaluationRendered(), menuAcaoCheckBox.evaluationDisabled(), menuAcaoCheckBox.evaluationRendered().isInterface());
				menuAcoesSelecionado.add(item);
			}
		}

		return menuAcoesSelecionado;
	}

	/**
	 * Download items are always rendered and flagged as downloads. No id or order is set, so order
	 * stays 0.
	 */
	private static void addMenusDownloads(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuAcoesMenuArch) {
		if(anotacao != null && anotacao.menusDownloadsExtra().length > 0) {
			for (ArchMenuDownloadExtra menuDownloadExtra : anotacao.menusDownloadsExtra()) {
				ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(menuDownloadExtra.title()));
				item.setIcon(menuDownloadExtra.icon());
				item.setAction(menuDownloadExtra.methodAction());
				item.setDownload(true);
				item.setRendered(true);
				addInstanceEvaluateRenderedDisabled(item, menuDownloadExtra.evaluationRendered(), menuDownloadExtra.evaluationDisabled());
				menuAcoesMenuArch.add(item);
			}
		}
	}

	private static void addMenusRelatorios(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuAcoesMenuArch) {
		if(anotacao != null && anotacao.menusRelatoriosExtra().length > 0) {
			for (ArchMenuReportExtra menuRelatorioExtra : anotacao.menusRelatoriosExtra()) {
				ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(menuRelatorioExtra.title()));
				item.setIcon(menuRelatorioExtra.icon());
				item.setAction(menuRelatorioExtra.methodAction());
				item.setReport(true);
				item.setRendered(true);
				addInstanceEvaluateRenderedDisabled(item, menuRelatorioExtra.evaluationRendered(), menuRelatorioExtra.evaluationDisabled());
				menuAcoesMenuArch.add(item);
			}
		}
	}

	/**
	 * Extras are marked dynamic and always rendered. Their EL strings are lambda calls that always
	 * yield true and false, so EL neither hides nor disables them; only the annotation's
	 * predicates can.
	 */
	private static void addMenusExtras(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuAcoesMenuArch) {
		if(anotacao != null && anotacao.menusAcoesExtra().length > 0) {
			for (ArchMenuActionExtra menuAcoesExtra : anotacao.menusAcoesExtra()) {
				ItemMenuArch item = createItem(BundleUtils.messageBundle(menuAcoesExtra.title()), menuAcoesExtra.icon(), menuAcoesExtra.methodAction(), menuAcoesExtra.evaluateRendered(),
						menuAcoesExtra.evaluateDisabled(), true);
				item.setDynamic(true);
				item.setElRendered("#{(() -> true)()}");
				item.setElDisabled("#{(() -> false)()}");
				menuAcoesMenuArch.add(item);
			}
		}
	}

	/**
	 * Shared builder for extras and selected-row actions; the caller decides the initial rendered
	 * flag.
	 */
	private static ItemMenuArch createItem(String value, String icon, String action, Class<? extends Predicate> predicateRendered, Class<? extends Predicate> predicateDisabled, boolean rendered) {
		ItemMenuArch item = new ItemMenuArch(value);
		item.setIcon(icon);
		item.setAction(action);
		addInstanceEvaluateRenderedDisabled(item, predicateRendered, predicateDisabled);
		item.setRendered(rendered);
		return item;
	}

	private static void addMenuInsert(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuAcoesMenuArch) {
		// With a null annotation the condition is false, so the insert item is added. It is
		// skipped only when an annotation explicitly disallows insert. Its order is never set and
		// stays 0.
		if(anotacao != null && anotacao.allowInsert() == false) return;
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.incluir"));
		item.setId(ActionCrudType.INSERT.getId());
		item.setIcon("fa fa-plus-circle");
		item.setAction("callInsert");
		item.setInsert(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuAcoesMenuArch.add(item);
	}

	private static void addMenuClone(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuAcoesMenuArch) {
		if(anotacao != null && anotacao.allowClone() == false) return;
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.clonar"));
		// Clone, change, consult and delete take orders -4, -3, -2 and -1, in that sequence.
		item.setOrder(-4);
		item.setId(ActionCrudType.CLONE.getId());
		item.setIcon("fa fa-copy");
		item.setAction("callClone");
		item.setClone(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuAcoesMenuArch.add(item);
	}

	private static void addMenuChange(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuAcoesMenuArch) {
		if(anotacao != null && anotacao.allowChange() == false) return;
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.alterar"));
		item.setOrder(-3);
		item.setId(ActionCrudType.CHANGE.getId());
		item.setIcon("fa fa-pencil-square-o");
		item.setAction("callChange");
		item.setChange(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuAcoesMenuArch.add(item);
	}

	private static void addMenuConsult(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuAcoesMenuArch) {
		if(anotacao != null && anotacao.allowConsult() == false) return;
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.consultar"));
		item.setOrder(-2);
		item.setId(ActionCrudType.CONSULT.getId());
		item.setIcon("fa fa-search-plus");
		item.setAction("callConsult");
		item.setConsult(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuAcoesMenuArch.add(item);
	}

	private static void addMenuDelete(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuAcoesMenuArch) {
		if(anotacao != null && anotacao.allowDelete() == false) return;
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.excluir"));
		item.setOrder(-1);
		item.setId(ActionCrudType.DELETE.getId());
		item.setIcon("fa fa-trash-o");
		item.setAction("callDelete");
		item.setDelete(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuAcoesMenuArch.add(item);
	}

	/**
	 * getDeclaredMethods returns only methods declared by the concrete class, not inherited ones,
	 * and in no guaranteed order. Each annotated method becomes one item, appended in that
	 * reflection order.
	 */
	private static <T extends IBaseListAction<?, ?>> void addMenusDynamicAction(T listaAction, List<ItemMenuArch> menuAcoes) {
		Arrays.stream(listaAction.getClass().getDeclaredMethods()).filter(m -> m.getAnnotation(ArchDynamicAction.class) != null).forEach(m -> menuAcoes.add(addMenusDynamic(m)));
	}

	private static ItemMenuArch addMenusDynamic(Method m) {
		ArchDynamicAction archDynamicAction = m.getAnnotation(ArchDynamicAction.class);
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(archDynamicAction.title()));
		item.setOrder(archDynamicAction.order());
		item.setId(archDynamicAction.id());
		item.setIcon(archDynamicAction.icon());
		// The action is the Java method's name, so renaming the annotated method changes what the
		// menu invokes.
		item.setAction(m.getName());
		item.setDynamic(true);
		item.setRendered(true);
		item.setDisabled(false);
		item.setElRendered(archDynamicAction.elRendered());
		item.setElDisabled(archDynamicAction.elDisabled());
		addInstanceEvaluateRenderedDisabled(item, archDynamicAction.evaluateRendered(), archDynamicAction.evaluateDisabled());
		return item;
	}

	/**
	 * Works like addMenusDynamicAction, but for methods carrying ArchDynamicDownload.
	 */
	private static <T extends IBaseListAction<?, ?>> void addMenusDynamicDownload(T listaAction, List<ItemMenuArch> menuAcoes) {
		Arrays.stream(listaAction.getClass().getDeclaredMethods()).filter(m -> m.getAnnotation(ArchDynamicDownload.class) != null).forEach(m -> menuAcoes.add(addMenuDynamicDownload(m)));
	}

	/**
	 * Same as a dynamic action, except the item is flagged as a download instead of dynamic.
	 */
	private static ItemMenuArch addMenuDynamicDownload(Method m) {
		ArchDynamicDownload archDynamicDownload = m.getAnnotation(ArchDynamicDownload.class);
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(archDynamicDownload.title()));
		item.setOrder(archDynamicDownload.order());
		item.setId(archDynamicDownload.id());
		item.setIcon(archDynamicDownload.icon());
		item.setAction(m.getName());
		item.setDownload(true);
		item.setRendered(true);
		item.setDisabled(false);
		item.setElRendered(archDynamicDownload.elRendered());
		item.setElDisabled(archDynamicDownload.elDisabled());
		addInstanceEvaluateRenderedDisabled(item, archDynamicDownload.evaluateRendered(), archDynamicDownload.evaluateDisabled());
		return item;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isRendered() {
		return rendered;
	}

	public void setRendered(boolean rendered) {
		this.rendered = rendered;
	}

	public boolean isInsert() {
		return insert;
	}

	public void setInsert(boolean insert) {
		this.insert = insert;
	}

	public boolean isClone() {
		return clone;
	}

	public void setClone(boolean clone) {
		this.clone = clone;
	}

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

	public boolean isConsult() {
		return consult;
	}

	public void setConsult(boolean consult) {
		this.consult = consult;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isReport() {
		return report;
	}

	public void setReport(boolean report) {
		this.report = report;
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public boolean isDynamic() {
		return dynamic;
	}

	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	/**
	 * True for the five built-in CRUD items; extra, report, download and dynamic items never set
	 * these flags.
	 */
	public boolean isCrud() {
		return isInsert() || isClone() || isChange() || isConsult() || isDelete();
	}

	public String getElRendered() {
		return elRendered;
	}

	public void setElRendered(String elRendered) {
		this.elRendered = elRendered;
	}

	public String getElDisabled() {
		return elDisabled;
	}

	public void setElDisabled(String elDisabled) {
		this.elDisabled = elDisabled;
	}

	public Predicate getEvaluationRendered() {
		return evaluationRendered;
	}

	public void setEvaluationRendered(Predicate evaluationRendered) {
		this.evaluationRendered = evaluationRendered;
	}

	public Predicate getEvaluationDisabled() {
		return evaluationDisabled;
	}

	public void setEvaluationDisabled(Predicate evaluationDisabled) {
		this.evaluationDisabled = evaluationDisabled;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Each predicate is created with the class's no-argument constructor unless the class is an
	 * interface. The two sides have separate try blocks, so a failure on the rendered class is
	 * printed and the disabled predicate is still attempted. The field that failed stays null.
	 */
	private static void addInstanceEvaluateRenderedDisabled(ItemMenuArch itemMenuArch, Class<? extends Predicate> evaluationRendered, Class<? extends Predicate> evaluationDisabled) {
		try {
			if(evaluationRendered.isInterface() == false) {
				itemMenuArch.setEvaluationRendered(evaluationRendered.newInstance());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if(evaluationDisabled.isInterface() == false) {
				itemMenuArch.setEvaluationDisabled(evaluationDisabled.newInstance());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
