/*
 * Adds write operations to the base facade, wrapping each insert, change and delete on the manager
 * between qualified CDI events. Each operation fires its before-event, calls the manager, then
 * fires the matching after-event; if the manager throws, the after-event does not fire. The batch
 * forms fire the before-event for every entity first and the after-event for every entity last.
 * The before and valid methods fire the same qualified events on their own, without calling the
 * manager, for callers that run those steps separately.
 */
package com.pelredex.crud.fachada;

import com.pelredex.annotation.ArchEventFacadeAfterChange;
import com.pelredex.annotation.ArchEventFacadeAfterDelete;
import com.pelredex.annotation.ArchEventFacadeAfterInsert;
import com.pelredex.annotation.ArchEventFacadeBeforeChange;
import com.pelredex.annotation.ArchEventFacadeBeforeDelete;
import com.pelredex.annotation.ArchEventFacadeBeforeInsert;
import com.pelredex.annotation.ArchEventFacadeCreateEntity;
import com.pelredex.annotation.ArchEventValidChange;
import com.pelredex.annotation.ArchEventValidDelete;
import com.pelredex.annotation.ArchEventValidInsert;
import com.pelredex.annotation.ArchEventValidInsertChange;
import com.pelredex.bv.BeanValidationUtils;
import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.manager.ICrudManager;
import com.pelredex.jpa.CloneEntityUtils;
import com.pelredex.util.LogUtils;

import java.util.Collection;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.transaction.Transactional;

public abstract class CrudFacade<E extends ICrudEntity, M extends ICrudManager<E>>
        extends BaseFacade<E, M> implements ICrudFacade<E> {

    /**
     * Fired with each instance that createEntity builds, so observers receive the new instance
     * before the caller does.
     */
    @Inject
    @ArchEventFacadeCreateEntity
    private Event<E> eventFacadeCreateInstance;

    @Inject
    @ArchEventFacadeBeforeInsert
    private Event<E> eventBeforeInsert;

    @Inject
    @ArchEventFacadeBeforeChange
    private Event<E> eventBeforeChange;

    @Inject
    @ArchEventFacadeBeforeDelete
    private Event<E> eventBeforeDelete;

    @Inject
    @ArchEventFacadeAfterInsert
    private Event<E> eventAfterInsert;

    @Inject
    @ArchEventFacadeAfterChange
    private Event<E> eventAfterChange;

    @Inject
    @ArchEventFacadeAfterDelete
    private Event<E> eventAfterDelete;

    @Inject
    @ArchEventValidInsert
    private Event<E> validInsert;

    @Inject
    @ArchEventValidChange
    private Event<E> validChange;

    /**
     * Shared by validInsert and validChange, so an observer of this qualifier runs for both
     * operations.
     */
    @Inject
    @ArchEventValidInsertChange
    private Event<E> validInsertChange;

    @Inject
    @ArchEventValidDelete
    private Event<E> validDelete;

    @Override
    public E insert(E entidade) {
        this.eventBeforeInsert.fire(entidade);
        E e = this.getManager().insert(entidade);
        // Fires with the argument, not the manager's result e, so observers receive the caller's
        // object even if the manager returned another instance.
        this.eventAfterInsert.fire(entidade);
        return e;
    }

    @Override
    public Collection<ErroEntityForm<E>> insert(Collection<E> entidades) {
        // Every before-event fires before the manager call. For three entities the order is three
        // before-events, one batch manager call, then three after-events.
        entidades.stream().forEach(e -> this.eventBeforeInsert.fire(e));
        Collection<ErroEntityForm<E>> listErrors = this.getManager().insert(entidades);
        // Fires for every entity in the input, whatever listErrors contains.
        entidades.stream().forEach(e -> this.eventAfterInsert.fire(e));
        return listErrors;
    }

    @Override
    public E change(E entidade) {
        this.eventBeforeChange.fire(entidade);
        E e = this.getManager().change(entidade);
        this.eventAfterChange.fire(entidade);
        return e;
    }

    @Override
    public Collection<ErroEntityForm<E>> change(Collection<E> entidades) {
        entidades.stream().forEach(e -> this.eventBeforeChange.fire(e));
        Collection<ErroEntityForm<E>> listErrors = this.getManager().change(entidades);
        entidades.stream().forEach(e -> this.eventAfterChange.fire(e));
        return listErrors;
    }

    @Override
    public void delete(E entidade) {
        this.eventBeforeDelete.fire(entidade);
        this.getManager().delete(entidade);
        this.eventAfterDelete.fire(entidade);
    }

    @Override
    public Collection<ErroEntityForm<E>> delete(Collection<E> entidades) {
        entidades.stream().forEach(e -> this.eventBeforeDelete.fire(e));
        Collection<ErroEntityForm<E>> listErrors = this.getManager().delete(entidades);
        entidades.stream().forEach(e -> this.eventAfterDelete.fire(e));
        return listErrors;
    }

    @Override
    public E loadCrud(Long id) {
        return this.getManager().loadCrud(id);
    }

    @Override
    public E loadCrudAndDetach(Long id) {
        return this.getManager().loadCrudAndDetach(id);
    }

    @Override
    public E createEntity() {
        try {
            // Class.newInstance needs an accessible no-argument constructor. An abstract class or
            // a missing constructor lands in the catch, which logs the error and returns null
            // without firing the event.
            E e = this.classEntity().newInstance();
            this.eventFacadeCreateInstance.fire(e);
            return e;
        } catch (IllegalAccessException | InstantiationException ex) {
            LogUtils.generate(ex);
            return null;
        }
    }

    @Override
    @Transactional
    public E cloneEntity(E entidadeOrigem) {
        // Reloads by the source's id inside the transaction, so the clone is built from what
        // loadCrud returns rather than directly from the passed object.
        E entidadeClonar = this.loadCrud(entidadeOrigem.getId());
        return CloneEntityUtils.clone(entidadeClonar);
    }

    @Override
    public void beforeInsert(E entidade) {
        // Fires the same event that insert fires, so calling this and then insert notifies
        // observers twice.
        this.eventBeforeInsert.fire(entidade);
    }

    @Override
    public void beforeChange(E entidade) {
        this.eventBeforeChange.fire(entidade);
    }

    @Override
    public void beforeDelete(E entidade) {
        this.eventBeforeDelete.fire(entidade);
    }

    @Override
    public void validInsert(E entidade) {
        // Bean Validation runs first, then the insert-specific event, then the shared
        // insert-or-change event.
        BeanValidationUtils.validation(entidade);
        this.validInsert.fire(entidade);
        this.validInsertChange.fire(entidade);
    }

    @Override
    public void validChange(E entidade) {
        BeanValidationUtils.validation(entidade);
        this.validChange.fire(entidade);
        this.validInsertChange.fire(entidade);
    }

    @Override
    public void validDelete(E entidade) {
        // Unlike the insert and change checks, the delete check runs no Bean Validation and fires
        // only its own event.
        this.validDelete.fire(entidade);
    }

}
