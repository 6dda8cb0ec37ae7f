/*
 * Drives one detail grid of a master-detail CRUD screen. It holds the detail entity, the current
 * action and a paginated data model built from the master's collection of details. Each action
 * method sets the entity and action and fires its own CDI event for observers. save runs the
 * facade's before hooks and validation, writes the entity into or out of the master's collection
 * found by reflection, runs the after hooks and returns to a consult of a fresh entity. cancel
 * undoes a change from snapshots taken when it began, and browser refreshes are sent as
 * JavaScript.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchDynamicDetailShowDataAction;
import com.pelredex.annotation.ArchEventDataDetailStartEnviromentChange;
import com.pelredex.annotation.ArchEventDataDetailStartEnviromentClone;
import com.pelredex.annotation.ArchEventDataDetailStartEnviromentConsult;
import com.pelredex.annotation.ArchEventDataDetailStartEnviromentDelete;
import com.pelredex.annotation.ArchEventDataDetailStartEnviromentDynamic;
import com.pelredex.annotation.ArchEventDataDetailStartEnviromentInsert;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.facade.ICrudFacade;
import com.pelredex.crud.search.ISearch;
import com.pelredex.exception.InsertException;
import com.pelredex.type.ActionCrudType;
import com.pelredex.util.CloneEntityUtils;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.validation.groups.Default;

/**
 * The lambda and annotation fields are transient, so after deserialization they are null again and
 * must be set anew.
 */
public abstract class DataDetail<E extends ICrudEntity> implements Serializable {

	@Inject
	private ICrudFacade<E> facade;
	@Inject
	private ISearch<E> search;
	@Inject
	@ArchEventDataDetailStartEnviromentInsert
	private Event<DataDetail<E>> eventStartInsert;
	@Inject
	@ArchEventDataDetailStartEnviromentClone
	private Event<DataDetail<E>> eventStartClone;
	@Inject
	@ArchEventDataDetailStartEnviromentChange
	private Event<DataDetail<E>> eventStartChange;
	@Inject
	@ArchEventDataDetailStartEnviromentConsult
	private Event<DataDetail<E>> eventStartConsult;
	@Inject
	@ArchEventDataDetailStartEnviromentDelete
	private Event<DataDetail<E>> eventStartDelete;
	@Inject
	@ArchEventDataDetailStartEnviromentDynamic
	private Event<DataDetail<E>> eventStartDynamic;
	/**
	 * Null until createMenu runs; getMenuActions depends on it.
	 */
	private IAcessMenu acessMenu;

	private E entity;
	/**
	 * Deep copy taken when a change starts; cancel rebuilds entity from a fresh copy of it.
	 */
	private E originalEntity;
	/**
	 * Cloned elements of the master's detail collection at the start of a change, written back
	 * into that collection by cancel.
	 */
	private Collection<E> listBeforeChange;
	/**
	 * Set only by change; read by the removal at change time and by cancel's rollback and grid
	 * rebuild.
	 */
	private E entityMaster;
	/**
	 * Non-null from init onward, since startEnviroment enters CONSULT; cancel, save and
	 * isBlockedDetail dereference it.
	 */
	private ActionCrudType action;

	private boolean disableInsert;
	private boolean disableChange;
	private boolean disableConsult;
	private boolean disableDelete;

	/**
	 * True while an insert, clone or change is open; save and cancel set it back to false.
	 */
	private boolean required;
	
	/**
	 * When true, isBlockedDetail returns true whatever the action.
	 */
	private boolean blocked;

	private transient ArchDynamicDetailShowDataAction annotationDynamic;

	/**
	 * Rebuilt from the master's collection or from a given collection; the predicate filters the
	 * rows before the comparator orders them.
	 */
	private LazyDataModelPaginator<E> dataModel;

	private transient Predicate<E> predicateDataModel;
	private transient Comparator<E> orderDataModel;

	private transient Consumer<E> processAfterSave;
	private transient Consumer<E> processAfterCancel;

	/**
	 * Runs after injection and again from cancel, each time entering CONSULT on a new facade
	 * entity.
	 */
	@PostConstruct
	private void init() {
		startEnviroment();
	}

	public E getEntity() {
		return entity;
	}

	public void setEntity(E entity) {
		this.entity = entity;
	}

	public Predicate<E> getPredicateDataModel() {
		return predicateDataModel;
	}

	public void setPredicateDataModel(Predicate<E> predicateDataModel) {
		this.predicateDataModel = predicateDataModel;
	}

	public Comparator<E> getOrderDataModel() {
		return orderDataModel;
	}

	public void setOrderDataModel(Comparator<E> orderDataModel) {
		this.orderDataModel = orderDataModel;
	}

	public ICrudFacade<E> getFacade() {
		return facade;
	}

	public ISearch<E> getSearch() {
		return search;
	}

	public ActionCrudType getAction() {
		return action;
	}

	public void setAction(ActionCrudType action) {
		this.action = action;
	}

	public boolean getRequired() {
		return required;
	}

	/**
	 * Always rebuilds, unlike createDataModelFromMaster; if the master has no collection field for
	 * E, the previous model is returned unchanged.
	 */
	public LazyDataModelPaginator<E> createDataModelFromMasterDirect(ICrudEntity entityMaster) {
		createDataModelFromEntityMaster(entityMaster);
		return dataModel;
	}

	public LazyDataModelPaginator<E> createDataModelFromMaster(ICrudEntity entityMaster) {
		// Rebuilds only when there is a master and either no model or an empty one. A model with 3
		// rows is kept as it is, so later master changes need createDataModelFromMasterDirect or
		// clearDataModel first.
		if (entityMaster != null && (dataModel == null || dataModel.getRowCount() == 0)) {
			createDataModelFromEntityMaster(entityMaster);
		}
		return dataModel;
	}

	public void createDataModelFromCollection(Collection<E> listEntity) {
		List<E> listReturn = new ArrayList<E>();

		// Copies into a new list, so filtering and sorting never touch the caller's collection.
		// With 5 entities, a predicate keeping 2 and a comparator, the model pages those 2 in
		// order.
		listReturn.addAll(listEntity);

		if (predicateDataModel != null) {
			listReturn = listReturn.stream().filter(predicateDataModel).collect(Collectors.toList());
		}
		if (orderDataModel != null) {
			listReturn = listReturn.stream().sorted(orderDataModel).collect(Collectors.toList());
		}

		dataModel = new LazyDataModelPaginator<>(listReturn, search);
	}

	public boolean isDisableInsert() {
		return disableInsert;
	}

	public void setDisableInsert(boolean disableInsert) {
		this.disableInsert = disableInsert;
	}

	public boolean isDisableChange() {
		return disableChange;
	}

	public void setDisableChange(boolean disableChange) {
		this.disableChange = disableChange;
	}

	public boolean isDisableConsult() {
		return disableConsult;
	}

	public void setDisableConsult(boolean disableConsult) {
		this.disableConsult = disableConsult;
	}

	public boolean isDisableDelete() {
		return disableDelete;
	}

	public void setDisableDelete(boolean disableDelete) {
		this.disableDelete = disableDelete;
	}

	public void validInsert() {
		facade.validInsert(entity);
	}

	/**
	 * Clones go through the facade's insert validation.
	 */
	public void validClone() {
		facade.validInsert(entity);
	}

	public void validChange() {
		facade.validChange(entity);
	}

	public void validDelete() {
		facade.validDelete(entity);
	}

	/**
	 * A new facade entity is linked to the master before observers see the event; then the tab
	 * named by the tabName request parameter is expanded.
	 */
	public void insert(ICrudEntity entityMaster) {
		annotationDynamic = null;
		action = ActionCrudType.INSERT;
		entity = facade.createEntity();
		saveEntityMasterInDetail(entityMaster);
		eventStartInsert.fire(this);
		showDataTab();
		required = true;
	}

	public void clone(E entity) {
		annotationDynamic = null;
		action = ActionCrudType.CLONE;
		this.entity = facade.cloneEntity(entity);
		eventStartClone.fire(this);
		required = true;
	}

	/**
	 * Snapshots the entity and the master's collection, then takes the row out of that collection
	 * so that save can re-add it and cancel can restore it.
	 */
	public void change(E entityMaster, E entity) {
		this.entityMaster = entityMaster;
		originalEntity = CloneEntityUtils.clone(entity);
		saveListBeforeChange(entityMaster);
		this.entity = facade.cloneEntity(entity);
		// At this point this.entity holds the facade clone, so the removal matches by the
		// collection's equals; the passed instance is put back below.
		removeEntityFromEntityMaster();
		annotationDynamic = null;
		action = ActionCrudType.CHANGE;
		this.entity = entity;
		eventStartChange.fire(this);
		required = true;
	}

	public void consult(E entity) {
		annotationDynamic = null;
		action = ActionCrudType.CONSULT;
		this.entity = entity;
		eventStartConsult.fire(this);
	}

	public void delete(E entity) {
		annotationDynamic = null;
		action = ActionCrudType.DELETE;
		this.entity = entity;
		eventStartDelete.fire(this);
	}

	/**
	 * Unlike the other actions, keeps the given annotation, which getDescriptionDynamic and
	 * getStyleClass read.
	 */
	public void dynamic(E entity, ArchDynamicDetailShowDataAction annotationDynamic) {
		this.annotationDynamic = annotationDynamic;
		action = ActionCrudType.DYNAMIC;
		this.entity = entity;
		eventStartDynamic.fire(this);
	}

	/**
	 * For a change, puts back a copy of the original entity and the snapshot of the master's
	 * collection, then rebuilds the grid. For every action it then clears required and re-enters
	 * CONSULT through init.
	 */
	public void cancel() {
		if (action.isChange()) {
			entity = CloneEntityUtils.clone(originalEntity);
			rollbackListBeforeChangeToEntityMaster();
			createDataModelFromEntityMaster(entityMaster);
			atualizaDatatableTabBodyViaJavaScript();
		}

		required = false;

		try {
			init();
			// The callback receives the fresh entity created by init, not the cancelled one.
			if (processAfterCancel != null) {
				processAfterCancel.accept(entity);
			}
		} catch (InsertException e) {
			LogUtils.generate(e);
		}
	}
	
	/**
	 * With blocked false, CONSULT, DELETE and DYNAMIC give true, while INSERT, CLONE and CHANGE
	 * give false.
	 */
	public boolean isBlockedDetail() {
		return blocked || !(action.isInsert() || action.isChange() || action.isClone());
	}

	/**
	 * Order is before hook, validation, collection update, optional callback, after hook, then the
	 * UI reset and grid rebuild.
	 */
	public void save(ICrudEntity entityMaster) {

		try {
			if (action.isInsert()) {
				saveEntityMasterInDetail(entityMaster);
				facade.beforeInsert(entity);
				validInsert();
			} else if (action.isClone()) {
				facade.beforeInsert(entity);
				validClone();
			} else if (action.isChange()) {
				facade.beforeChange(entity);
				validChange();
			} else {
				facade.beforeDelete(entity);
				validDelete();
			}

			// The master's collection is updated before the callback and the after hooks run.
			Field fieldCollection = ajustMaster(entityMaster);

			if (processAfterSave != null) {
				processAfterSave.accept(entity);
			}

			if (action.isInsert()) {
				facade.afterInsert(entity);
			} else if (action.isClone()) {
				facade.afterInsert(entity);
			} else if (action.isChange()) {
				facade.afterChange(entity);
			} else {
				facade.afterDelete(entity);
			}

			hideDataTab();

			required = false;

			// Resets to CONSULT on a new entity; the rebuild below looks up the collection field
			// from this new entity's class.
			startEnviroment();

			// A non-null field means ajustMaster located the collection through a field and wrote
			// it back, so the grid is rebuilt only then.
			if (fieldCollection != null) {
				createDataModelFromEntityMaster(entityMaster);
			}
			atualizaDatatableTabBodyViaJavaScript();
		} catch (Exception e) {
			JsfUtils.addMessageError(e);
		}
	}

	/**
	 * Each call is guarded by typeof, so a page that defines neither function runs nothing.
	 */
	private void atualizaDatatableTabBodyViaJavaScript() {
		JavaScriptUtils.execute("if (typeof updateDataTableTabBody == 'function') { updateDataTableTabBody(); }");
		JavaScriptUtils.execute("if (typeof updateDataTableDivDataDetailTab == 'function') { updateDataTableDivDataDetailTab(); }");
	}

	/**
	 * Finds the master's collection of E, first as a field and otherwise through the first
	 * declared method returning a Collection whose type argument is the entity's class or a
	 * subclass. It then removes the entity and, except for DELETE, adds it again.
	 */
	private Field ajustMaster(ICrudEntity entityMaster) throws InvocationTargetException, IllegalAccessException {
		Field fieldCollection = ReflectionUtils.getFieldCollection(entityMaster.getClass(), entity.getClass());

		Collection listaDetalhe = null;
		if (fieldCollection == null) {
			Method[] allMethods = entityMaster.getClass().getDeclaredMethods();
			for (Method method : allMethods) {
				if (Collection.class.isAssignableFrom(method.getReturnType())) {
					ParameterizedType parameterizedType = (ParameterizedType) method.getGenericReturnType();
					if (parameterizedType != null) {
						Class classGeneric = (Class) parameterizedType.getActualTypeArguments()[0];
						if (classGeneric != null && entity.getClass().isAssignableFrom(classGeneric)) {
							listaDetalhe = (Collection) ReflectionUtils.executeMethod(entityMaster, method.getName(),
									new Object[] {});
							break;
						}
					}
				}
			}
		} else {
			listaDetalhe = (Collection) ReflectionUtils.getValueByField(entityMaster, fieldCollection);
		}

		if (listaDetalhe == null) {
			listaDetalhe = new HashSet<Object>();
		}
		// Removing first makes the add replace an equal element, such as a changed row already
		// held in a set.
		listaDetalhe.remove(entity);
		if (!action.isDelete()) {
			listaDetalhe.add(entity);
		}
		// Only a collection reached through the field is written back; one returned by a method is
		// changed in place.
		if (fieldCollection != null) {
			ReflectionUtils.setValue(fieldCollection, entityMaster, listaDetalhe);
		}
		return fieldCollection;
	}

	public void clearDataModel() {
		dataModel = null;
	}

	public Consumer<E> getProcessAfterSave() {
		return processAfterSave;
	}

	public void setProcessAfterSave(Consumer<E> processAfterSave) {
		this.processAfterSave = processAfterSave;
	}

	public Consumer<E> getProcessAfterCancel() {
		return processAfterCancel;
	}

	public void setProcessAfterCancel(Consumer<E> processAfterCancel) {
		this.processAfterCancel = processAfterCancel;
	}

	/**
	 * Sorted by each item's order on every call; createMenu must have run first.
	 */
	public List<ItemMenuArch> getMenuActions() {
		return acessMenu.getMenuActions().stream().sorted(Comparator.comparing(ItemMenuArch::getOrder))
				.collect(Collectors.toList());
	}

	public void createMenu(Field field) {
		this.acessMenu = new AcessMenu<>(field);
	}

	public ArchDynamicDetailShowDataAction getAnnotationDynamic() {
		return annotationDynamic;
	}

	/**
	 * Passes labelButtom to BundleUtils.messageBundle when it is non-empty, and title otherwise.
	 */
	public String getDescriptionDynamic() {
		return annotationDynamic == null ? null
				: BundleUtils.messageBundle(
						annotationDynamic.labelButtom() != null && !annotationDynamic.labelButtom().isEmpty()
								? annotationDynamic.labelButtom()
								: annotationDynamic.title());
	}

	public String getStyleClass() {
		return annotationDynamic == null ? null : annotationDynamic.styleClass().getStyleClass();
	}
	
	public void blocked() {
		this.blocked = true;
	}
	
	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public boolean isBlocked() {
		return blocked;
	}

	/**
	 * Only the Default group; subclasses can override this.
	 */
	public Class<?>[] groupsBeanValidation() {
		return new Class<?>[] { Default.class };
	}

	private void startEnviroment() {
		consult(facade.createEntity());
	}

	/**
	 * Sets the master on the detail through the field ReflectionUtils.getField finds on the
	 * detail's class for the master's class; if there is none, nothing is set.
	 */
	private void saveEntityMasterInDetail(ICrudEntity entityMaster) {
		Field field = ReflectionUtils.getField(entity.getClass(), entityMaster.getClass());
		if (field != null) {
			ReflectionUtils.setValue(field, entity, entityMaster);
		}
	}

	/**
	 * Returns early, leaving dataModel as it was, when the master has no collection field for E; a
	 * null collection gives an empty model.
	 */
	private void createDataModelFromEntityMaster(ICrudEntity entityMaster) {
		List<E> lista = new ArrayList<E>();
		Field fieldCollection = ReflectionUtils.getFieldCollection(entityMaster.getClass(), entity.getClass());
		if (fieldCollection == null) {
			return;
		}

		Collection listaDetalhe = (Collection) ReflectionUtils.getValueByField(entityMaster, fieldCollection);

		if (listaDetalhe != null) {
			lista.addAll(listaDetalhe);
		}

		if (predicateDataModel != null) {
			lista = lista.stream().filter(predicateDataModel).collect(Collectors.toList());
		}
		if (orderDataModel != null) {
			lista = lista.stream().sorted(orderDataModel).collect(Collectors.toList());
		}

		dataModel = new LazyDataModelPaginator<>(lista, search);
	}

	private void showDataTab() {
		// The selector comes from the tabName request parameter; if it is absent, escapeJavaScript
		// yields null, which Java concatenates as the text null.
		String tabName = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap()
				.get("tabName");
		JavaScriptUtils.execute("$('" + escapeJavaScript(tabName) + "').collapse('show');");
	}

	private void hideDataTab() {
		String tabName = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap()
				.get("tabName");
		JavaScriptUtils.execute("$('" + escapeJavaScript(tabName) + "').collapse('hide');");
	}

	// Keeps a request parameter from breaking out of a single-quoted JavaScript string
	private static String escapeJavaScript(String value) {
		return value == null ? null
				: value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	private void removeEntityFromEntityMaster() {
		// change relies on this field existing and on its collection being non-null.
		Field field = ReflectionUtils.getFieldCollection(entityMaster.getClass(), entity.getClass());
		((Collection) ReflectionUtils.getValueByField(entityMaster, field)).remove(entity);
	}

	/**
	 * Stores clones, so edits made to rows during the change do not alter the snapshot.
	 */
	private void saveListBeforeChange(E entityMaster) {
		Field field = ReflectionUtils.getFieldCollection(entityMaster.getClass(), originalEntity.getClass());
		Collection<E> listMaster = (Collection<E>) ReflectionUtils.getValueByField(entityMaster, field);
		listBeforeChange = new HashSet<E>();
		listMaster.forEach(e -> listBeforeChange.add(CloneEntityUtils.clone(e)));
	}

	/**
	 * Clears and refills the master's own collection instance, which afterwards holds the
	 * snapshot's clones rather than the earlier objects.
	 */
	private void rollbackListBeforeChangeToEntityMaster() {
		Field field = ReflectionUtils.getFieldCollection(entityMaster.getClass(), originalEntity.getClass());
		Collection<E> listMaster = (Collection<E>) ReflectionUtils.getValueByField(entityMaster, field);
		listMaster.clear();
		listMaster.addAll(listBeforeChange);
	}

}
