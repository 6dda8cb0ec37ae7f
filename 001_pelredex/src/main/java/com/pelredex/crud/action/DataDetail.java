package com.pelredex.crud.action;

import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.fachada.ICrudFacade;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.exception.InsertException;
import com.pelredex.type.ActionCrudType;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.faces.context.FacesContext;
import javax.inject.Inject;

/**
 * The Class DataDetail.
 *
 * @param <E> the element type
 */
public abstract class DataDetail<E extends ICrudEntity> implements Serializable {

    /** The facade. */
    @Inject private ICrudFacade<E> facade;

    /** The search. */
    @Inject private ISearch<E> search;

    /** The entity. */
    private E entity;

    /** The action. */
    private ActionCrudType action;

    /** The disable insert. */
    private boolean disableInsert;

    /** The disable change. */
    private boolean disableChange;

    /** The disable consult. */
    private boolean disableConsult;

    /** The disable delete. */
    private boolean disableDelete;

    /** The required. */
    private boolean required;

    /** The data model. */
    private LazyDataModelPaginator<E, ISearch<E>> dataModel;

    /** The predicate data model. */
    private Predicate<E> predicateDataModel;

    /** The order data model. */
    private Comparator<E> orderDataModel;

    /**
     * Inits the.
     */
    @PostConstruct
    private void init() {
        // A new detail starts in insert state with a fresh entity, so action is not null after
        // construction.
        startEnviroment();
    }

    /**
     * Gets the entity.
     *
     * @return the entity
     */
    public E getEntity() {
        return entity;
    }

    /**
     * Sets the entity.
     *
     * @param entity the new entity
     */
    public void setEntity(E entity) {
        this.entity = entity;
    }

    /**
     * Gets the predicate data model.
     *
     * @return the predicate data model
     */
    public Predicate<E> getPredicateDataModel() {
        return predicateDataModel;
    }

    /**
     * Sets the predicate data model.
     *
     * @param predicateDataModel the new predicate data model
     */
    public void setPredicateDataModel(Predicate<E> predicateDataModel) {
        this.predicateDataModel = predicateDataModel;
    }

    /**
     * Gets the order data model.
     *
     * @return the order data model
     */
    public Comparator<E> getOrderDataModel() {
        return orderDataModel;
    }

    /**
     * Sets the order data model.
     *
     * @param orderDataModel the new order data model
     */
    public void setOrderDataModel(Comparator<E> orderDataModel) {
        this.orderDataModel = orderDataModel;
    }

    /**
     * Gets the facade.
     *
     * @return the facade
     */
    public ICrudFacade<E> getFacade() {
        return facade;
    }

    /**
     * Gets the search.
     *
     * @return the search
     */
    public ISearch<E> getSearch() {
        return search;
    }

    /**
     * Gets the action.
     *
     * @return the action
     */
    public ActionCrudType getAction() {
        return action;
    }

    /**
     * Sets the action.
     *
     * @param action the new action
     */
    public void setAction(ActionCrudType action) {
        this.action = action;
    }

    /**
     * Gets the required.
     *
     * @return the required
     */
    public boolean getRequired() {
        return required;
    }

    /**
     * Data model.
     *
     * @param entidade the entidade
     * @return the lazy data model paginator
     */
    public LazyDataModelPaginator<E, ISearch<E>> dataModel(ICrudEntity entidade){
        // Built lazily from the master's collection and cached until clearDataModel or save
        // rebuilds it. Later changes to that collection stay unseen until then.
        if(dataModel==null)
            createDataModel(entidade);
        return dataModel;
    }

    /**
     * Checks if is disable insert.
     *
     * @return true, if is disable insert
     */
    public boolean isDisableInsert() {
        return disableInsert;
    }

    /**
     * Sets the disable insert.
     *
     * @param disableInsert the new disable insert
     */
    public void setDisableInsert(boolean disableInsert) {
        this.disableInsert = disableInsert;
    }

    /**
     * Checks if is disable change.
     *
     * @return true, if is disable change
     */
    public boolean isDisableChange() {
        return disableChange;
    }

    /**
     * Sets the disable change.
     *
     * @param disableChange the new disable change
     */
    public void setDisableChange(boolean disableChange) {
        this.disableChange = disableChange;
    }

    /**
     * Checks if is disable consult.
     *
     * @return true, if is disable consult
     */
    public boolean isDisableConsult() {
        return disableConsult;
    }

    /**
     * Sets the disable consult.
     *
     * @param disableConsult the new disable consult
     */
    public void setDisableConsult(boolean disableConsult) {
        this.disableConsult = disableConsult;
    }

    /**
     * Checks if is disable delete.
     *
     * @return true, if is disable delete
     */
    public boolean isDisableDelete() {
        return disableDelete;
    }

    /**
     * Sets the disable delete.
     *
     * @param disableDelete the new disable delete
     */
    public void setDisableDelete(boolean disableDelete) {
        this.disableDelete = disableDelete;
    }

    /**
     * Start enviroment.
     */
    public void startEnviroment() {
        entity = facade.createEntity();
        action = ActionCrudType.INSERT;
    }

    /**
     * Start clone.
     *
     * @param entity the entity
     */
    public void startClone(E entity) {
        action = ActionCrudType.CLONE;
        // The facade builds the clone; the entity passed in is not kept.
        this.entity = facade.cloneEntity(entity);
    }

    /**
     * Start change.
     *
     * @param entity the entity
     */
    public void startChange(E entity) {
        action = ActionCrudType.CHANGE;
        this.entity = entity;
    }

    /**
     * Start consult.
     *
     * @param entity the entity
     */
    public void startConsult(E entity) {
        action = ActionCrudType.CONSULT;
        this.entity = entity;
    }

    /**
     * Start delete.
     *
     * @param entity the entity
     */
    public void startDelete(E entity) {
        action = ActionCrudType.DELETE;
        this.entity = entity;
    }

    /**
     * Valid insert.
     */
    public void validInsert() {
        facade.validInsert(entity);
    }

    /**
     * Valid clone.
     */
    public void validClone() {
        facade.validInsert(entity);
    }

    /**
     * Valid change.
     */
    public void validChange() {
        facade.validChange(entity);
    }

    /**
     * Valid delete.
     */
    public void validDelete() {
        facade.validDelete(entity);
    }

    /**
     * Insert.
     *
     * @param entityMaster the entity master
     */
    public void insert(ICrudEntity entityMaster) {
        startEnviroment();
        // The master link must be set after startEnviroment, which creates the new entity that
        // receives it.
        saveEntityMasterInDetail(entityMaster);
        showDataTab();
        // required becomes true on insert, clone and change. Consult and delete leave it as is,
        // and cancel resets it.
        required = true;
    }

    /**
     * Insert.
     */
    public void insert()  {
        startEnviroment();
        showDataTab();
        required = true;
    }

    /**
     * Clone.
     *
     * @param entity the entity
     */
    public void clone(E entity) {
        startClone(entity);
        required = true;
    }

    /**
     * Change.
     *
     * @param entity the entity
     */
    public void change(E entity) {
        startChange(entity);
        required = true;
    }

    /**
     * Consult.
     *
     * @param entity the entity
     */
    public void consult(E entity) {
        startConsult(entity);
    }

    /**
     * Delete.
     *
     * @param entity the entity
     */
    public void delete(E entity) {
        startDelete(entity);
    }

    /**
     * Cancel.
     */
    public void cancel() {
        required = false;
        try{
            // An InsertException is logged, not rethrown. Entity and action then keep their
            // previous values.
            startEnviroment();
        }catch(InsertException e) {
            LogUtils.generate(e);
        }
    }

    /**
     * Show data tab.
     */
    private static void showDataTab() {
        // tabName comes straight from the request and is escaped before being placed in the
        // single-quoted selector. A missing parameter concatenates as the text null.
        final String tabName = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("tabName");
        JavaScriptUtils.execute("$('"+escapeJs(tabName)+"').collapse('show');");
    }

    /**
     * Hide data tab.
     */
    private static void hideDataTab() {
        final String tabName = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("tabName");
        JavaScriptUtils.execute("$('"+escapeJs(tabName)+"').collapse('hide');");
    }

    /**
     * Escapes a request value for use inside a single-quoted JavaScript string.
     */
    private static String escapeJs(String value) {
        if(value == null)
            return null;
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again. For example, a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Columns grid.
     *
     * @return the columns list
     */
    public ColumnsList columnsGrid() {
        return ColumnsList.create(getClass());
    }

    /**
     * Checks if is blocked detail.
     *
     * @return true, if is blocked detail
     */
    public boolean isBlockedDetail() {
        // Blocked in every state except insert, change and clone. A null action would throw here.
        return !action.stateInsert()
                && !action.stateChange()
                && !action.stateClone();
    }

    /**
     * Save.
     *
     * @param entityMaster the entity master
     */
    public void save(ICrudEntity entityMaster) {
      try{
          JavaScriptUtils.hideMessageHeader();
          // Only insert links the master into the detail before validation.
          if(action.stateInsert()) {
              saveEntityMasterInDetail(entityMaster);
              facade.beforeInsert(entity);
              validInsert();
          } else
              if(action.stateClone()) {
                  facade.beforeChange(entity);
                  validClone();
              } else
                  if(action.stateChange()) {
                      facade.beforeChange(entity);
                      validChange();
                  }else {
                      // Every state other than insert, clone and change, consult included, takes
                      // the delete hooks.
                      facade.beforeDelete(entity);
                      validDelete();
                  }
          final Field fieldCollection=ReflectionUtils.getFieldCollection(entityMaster.getClass(), entity.getClass());
          @SuppressWarnings("unchecked")
          Collection<Object> listaDetalhe =(Collection<Object>)ReflectionUtils.getValueByField(entityMaster, fieldCollection);
          // A null collection on the master is replaced by a HashSet, so membership then depends
          // on the entity's equals and hashCode.
          if(listaDetalhe==null)
              listaDetalhe =new HashSet<>();
          // Removing and re-adding swaps an equal element for the edited instance; delete only
          // removes.
          if(listaDetalhe.contains(entity))
              listaDetalhe.remove(entity);
          if(!action.stateDelete())
              listaDetalhe.add(entity);
          // Written back so a collection created above becomes attached to the master.
          ReflectionUtils.setValue(fieldCollection, entityMaster, listaDetalhe);
          hideDataTab();
          // After saving, the detail returns to insert state with a new entity and required false,
          // then the list is rebuilt from the updated collection.
          cancel();
          createDataModel(entityMaster);
      }catch(Exception e){
          // A validation failure lands here before the master collection is touched.
          JavaScriptUtils.showMessageHeaderError(e);
      }
    }

    /**
     * Save entity master in detail.
     *
     * @param entityMaster the entity master
     */
    private void saveEntityMasterInDetail(ICrudEntity entityMaster) {
        // If the detail has no field of the master's type, nothing is linked.
        final Field field= ReflectionUtils.getField(entity.getClass(), entityMaster.getClass());
        if(field!=null)
            ReflectionUtils.setValue(field, entity, entityMaster);
    }

    /**
     * Create data model.
     *
     * @param entidade the entidade
     */
    @SuppressWarnings("unchecked")
    private void createDataModel(ICrudEntity entidade) {
        // A copy of the master's collection, so filtering and sorting never reorder or shrink the
        // master's own collection.
        List<E> lista = new ArrayList<>();
        final Field fieldCollection = ReflectionUtils.getFieldCollection(entidade.getClass(), entity.getClass());
        final Collection<Object> listaDetalhe = (Collection<Object>) ReflectionUtils.getValueByField(entidade, fieldCollection);
        if(listaDetalhe != null)
            lista.addAll((Collection) listaDetalhe);
        // The filter runs before ordering. Both apply only when the model is built, so setting
        // them later needs clearDataModel to take effect.
        if(predicateDataModel != null)
            lista = lista.stream().filter(predicateDataModel).collect(Collectors.toList());
        if(orderDataModel != null)
            lista = lista
                   .stream()
                   .sorted(orderDataModel)
                   .collect(Collectors.toList());
        dataModel = new LazyDataModelPaginator<>(lista, search);
    }

    /**
     * Clear data model.
     */
    public void clearDataModel() {
        // The next dataModel call rebuilds from the master passed to it.
        dataModel = null;
    }

}
