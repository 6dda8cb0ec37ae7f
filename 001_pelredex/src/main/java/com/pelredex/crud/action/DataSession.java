/*
 * Holds per-entity-class form state in one map: the entity being edited, the current CRUD action
 * and the id of a dynamic action. Each value is stored under a fixed prefix joined to the class's
 * simple name. For an entity class Pedido the keys are sessionEntityPedido,
 * sessionActionCrudPedido and sessionIdActionCrudPedido. Getters return null for anything not yet
 * stored.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchSessionScoped;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.ActionCrudType;

import java.io.Serializable;
import java.util.HashMap;

import javax.annotation.PostConstruct;

@ArchSessionScoped
public class DataSession implements Serializable {

    private static final String SESSION_ACTION_CRUD = "sessionActionCrud";
    private static final String SESSION_ENTITY = "sessionEntity";
    private static final String SESSION_ID_ACTION_CRUD = "sessionIdActionCrud";
    /**
     * Created in init, so every accessor needs the PostConstruct method to have run first, or the
     * map is still null.
     */
    private HashMap<String, Object> dataValues;

    @PostConstruct
    private void init() {
        dataValues = new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    public <E extends IBaseEntity> E getEntity(Class<E> classeEntidade) {
        // Values under this prefix come only from setEntity and setEntityNull.
        return (E) dataValues.get(SESSION_ENTITY + classeEntidade.getSimpleName());
    }

    public <E extends IBaseEntity> ActionCrudType getActionCrud(Class<E> classeEntidade) {
        // Only the setAction methods write this prefix, each storing an ActionCrudType. A later
        // call replaces the earlier one, so one action is held per class.
        return (ActionCrudType) dataValues.get(SESSION_ACTION_CRUD + classeEntidade.getSimpleName());
    }

    public <E extends IBaseEntity> String getIdActionDynamic(Class<E> classeEntidade) {
        return (String) dataValues.get(SESSION_ID_ACTION_CRUD + classeEntidade.getSimpleName());
    }

    public void setEntityNull(Class<? extends IBaseEntity> classeEntidade) {
        // Takes the class rather than an entity because setEntity builds its key from
        // entidade.getClass(), which throws on null. The key stays in the map with a null value.
        dataValues.put(SESSION_ENTITY + classeEntidade.getSimpleName(), null);
    }

    public <E extends IBaseEntity> void setEntity(E entidade) {
        // Keyed by the runtime class, so a subclass instance is found only when that same subclass
        // is passed to getEntity.
        dataValues.put(SESSION_ENTITY + entidade.getClass().getSimpleName(), entidade);
    }

    public <E extends IBaseEntity> void setActionInsert(Class<E> classeEntidade) {
        dataValues.put(SESSION_ACTION_CRUD + classeEntidade.getSimpleName(), ActionCrudType.INSERT);
    }

    public <E extends IBaseEntity> void setActionClone(Class<E> classeEntidade) {
        dataValues.put(SESSION_ACTION_CRUD + classeEntidade.getSimpleName(), ActionCrudType.CLONE);
    }

    public <E extends IBaseEntity> void setActionChange(Class<E> classeEntidade) {
        dataValues.put(SESSION_ACTION_CRUD + classeEntidade.getSimpleName(), ActionCrudType.CHANGE);
    }

    public <E extends IBaseEntity> void setActionConsult(Class<E> classeEntidade) {
        dataValues.put(SESSION_ACTION_CRUD + classeEntidade.getSimpleName(), ActionCrudType.CONSULT);
    }

    public <E extends IBaseEntity> void setActionDelete(Class<E> classeEntidade) {
        dataValues.put(SESSION_ACTION_CRUD + classeEntidade.getSimpleName(), ActionCrudType.DELETE);
    }

    public <E extends IBaseEntity> void setActionDynamic(Class<E> classeEntidade) {
        dataValues.put(SESSION_ACTION_CRUD + classeEntidade.getSimpleName(), ActionCrudType.DYNAMIC);
    }

    public <E extends IBaseEntity> void setIdActionDynamic(Class<E> classeEntidade, String idActionDynamic) {
        dataValues.put(SESSION_ID_ACTION_CRUD + classeEntidade.getSimpleName(), idActionDynamic);
    }

}
