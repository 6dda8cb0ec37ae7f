/*
 * Carries out insert, change and delete for entities of type E, with bulk versions that collect
 * per-entity failures and keep going. Each single-entity operation fires CDI events in a fixed
 * order around the persistence call: validation events, then bean validation and uniqueness
 * checks, then before-events, then the write, then after-events. Insert and change share combined
 * events alongside their own. Delete either stamps an exclusion date, which cascades down owned
 * collections, or removes the row. Reads for editing go through loadCrud, which fires the load
 * event.
 */
package com.pelredex.crud.manager;

import com.pelredex.annotation.ArchEventManagerAfterChange;
import com.pelredex.annotation.ArchEventManagerAfterDelete;
import com.pelredex.annotation.ArchEventManagerAfterInsert;
import com.pelredex.annotation.ArchEventManagerAfterInsertChange;
import com.pelredex.annotation.ArchEventManagerBeforeChange;
import com.pelredex.annotation.ArchEventManagerBeforeDelete;
import com.pelredex.annotation.ArchEventManagerBeforeInsert;
import com.pelredex.annotation.ArchEventManagerBeforeInsertChange;
import com.pelredex.annotation.ArchEventValidChange;
import com.pelredex.annotation.ArchEventValidDelete;
import com.pelredex.annotation.ArchEventValidInsert;
import com.pelredex.annotation.ArchEventValidInsertChange;
import com.pelredex.annotation.ArchLoadCrud;
import com.pelredex.annotation.ArchNoCloneId;
import com.pelredex.bv.BeanValidationUtils;
import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.util.ExclusiveUtils;
import com.pelredex.crud.util.ExclusivesUtils;
import com.pelredex.exception.BaseException;
import com.pelredex.exception.ChangeException;
import com.pelredex.exception.DeleteException;
import com.pelredex.exception.InsertException;
import com.pelredex.jpa.JpaUtils;
import com.pelredex.jpa.MasksUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.Id;

/**
 * CrudManager contem os métodos de inclusão, alteração e exclusão utilizados pelas classes {@code Manager}
 * 
 * @param <E> Tipo da entidade
 */
public abstract class CrudManager<E extends ICrudEntity> extends BaseManager<E> implements ICrudManager<E> {

    /**
     * CDI events, each selected by its qualifier annotation; observers of E receive the entity at
     * the matching step of insert, change, delete or load.
     */
    @Inject
    @ArchEventManagerBeforeInsert
    private Event<E> eventBeforeInsert;

    @Inject
    @ArchEventManagerAfterInsert
    private Event<E> eventAfterInsert;

    @Inject
    @ArchEventManagerBeforeChange
    private Event<E> eventBeforeChange;

    @Inject
    @ArchEventManagerAfterChange
    private Event<E> eventAfterChange;

    @Inject
    @ArchEventManagerBeforeDelete
    private Event<E> eventBeforeDelete;

    @Inject
    @ArchEventManagerAfterDelete
    private Event<E> eventAfterDelete;

    /**
     * The InsertChange events fire on both insert and change: before the specific event in the
     * validation and before phases, and after it in the after phase.
     */
    @Inject
    @ArchEventManagerBeforeInsertChange
    private Event<E> eventBeforeInsertChange;

    @Inject
    @ArchEventManagerAfterInsertChange
    private Event<E> eventAfterInsertChange;

    @Inject
    @ArchEventValidInsert
    private Event<E> eventValidInsert;

    @Inject
    @ArchEventValidChange
    private Event<E> eventValidChange;

    @Inject
    @ArchEventValidDelete
    private Event<E> eventValidDelete;

    @Inject
    @ArchEventValidInsertChange
    private Event<E> eventValidInsertChange;

    @Inject
    @ArchLoadCrud
    private Event<E> eventLoadCrud;


    /**
     * Função de insert
     *
     * @param entityInsert Entidade
     * @return Entidade inserida
     */
    @Override
    public E insert(E entityInsert) {
        // Runs before any event, so listeners and validators see the entity and its flagged detail
        // items without ids, and persist treats them as new rows.
        cleanIdsEntityMasterAndDetail(entityInsert);
        //Eventos de validacao
        eventValidInsertChange.fire(entityInsert);
        eventValidInsert.fire(entityInsert);

        //Cria todas as validações aqui 
        BeanValidationUtils.validation(entityInsert);
        // Single-field then multi-field uniqueness checks, given this manager; they see the entity
        // with its masks still present, since masks are only stripped further down.
        ExclusiveUtils.validationUniqueField(this, entityInsert);
        ExclusivesUtils.validationMultipleFields(this, entityInsert);

        //Fire na entidade
        eventBeforeInsertChange.fire(entityInsert);
        eventBeforeInsert.fire(entityInsert);

        // Masks are stripped only after all validation and before-events, so everything above sees
        // the formatted values and only persist gets the raw ones.
        MasksUtils.removeMaskAllFields(entityInsert);
        getEntityManager().persist(entityInsert);

        //Fire na entidade
        eventAfterInsert.fire(entityInsert);
        // After-events run in reverse nesting: the specific event first, then the shared
        // insert/change one, both with the instance just persisted.
        eventAfterInsertChange.fire(entityInsert);
        return entityInsert;
    }

    /**
     * Função de change
     *
     * @param entityChange Entidade
     * @return Entidade alterada
     */
    @Override
    public E change(E entityChange) {
        // Same validation and before-event order as insert, but ids are kept because the row
        // already exists.
        eventValidInsertChange.fire(entityChange);
        eventValidChange.fire(entityChange);

        BeanValidationUtils.validation(entityChange);
        ExclusiveUtils.validationUniqueField(this, entityChange);
        ExclusivesUtils.validationMultipleFields(this, entityChange);

        eventBeforeInsertChange.fire(entityChange);
        eventBeforeChange.fire(entityChange);

        MasksUtils.removeMaskAllFields(entityChange);

        //Remove os relacionamentos da entidade antes do merge
        JpaUtils.removeRelationship(classEntity(), getEntityManager(), entityChange);

        // merge returns the managed instance, which may be a different object from the argument;
        // the after-events below receive the argument, not this result.
        E entityAfterChanged = getEntityManager().merge(entityChange);

        eventAfterChange.fire(entityChange);
        eventAfterInsertChange.fire(entityChange);

        // Reloads by the merged id through loadCrud, so load observers run and the caller gets the
        // entity as a fresh search returns it.
        entityAfterChanged = loadCrud(entityAfterChanged.getId()); //Para disparar o evento de load
        return entityAfterChanged;
    }

    /**
     * Função de exclusão
     *
     * @param entityDelete Entidade
     */
    @Override
    public void delete(E entityDelete) {
        eventValidDelete.fire(entityDelete);
        eventBeforeDelete.fire(entityDelete);

        // Chosen per entity class: logical deletion stamps the exclusion date, cascades it and
        // merges, keeping the row; otherwise the row is removed.
        if (JpaUtils.deleteLogic(entityDelete.getClass())) {
            removeLogic(entityDelete);
            getEntityManager().merge(entityDelete);
        } else {
            // getReference yields a managed reference by id, so remove works even when the
            // argument is a detached instance.
            getEntityManager().remove(getEntityManager().getReference(classEntity(), entityDelete.getId()));
        }

        eventAfterDelete.fire(entityDelete);
    }

    @Override
    public Collection<ErroEntityForm<E>> insert(Collection<E> entidades) {
        List<ErroEntityForm<E>> erros = new ArrayList<>();
        // Each entity is inserted on its own; an InsertException is logged and recorded with its
        // entity and the loop goes on, while any other exception leaves the loop and propagates.
        // An empty result means no InsertException occurred.
        for (E e : entidades) {
            try {
                insert(e);
            } catch (InsertException ex) {
                addError(erros, e, ex);
            }
        }
        return erros;
    }

    @Override
    public Collection<ErroEntityForm<E>> change(Collection<E> entitiesChange) {
        List<ErroEntityForm<E>> erros = new ArrayList<>();
        // Same collect-and-continue pattern as bulk insert, catching only ChangeException.
        for (E e : entitiesChange) {
            try {
                change(e);
            } catch (ChangeException ex) {
                addError(erros, e, ex);
            }
        }
        return erros;
    }

    @Override
    public Collection<ErroEntityForm<E>> delete(Collection<E> entidades) {
        List<ErroEntityForm<E>> erros = new ArrayList<>();
        // Same collect-and-continue pattern, catching only DeleteException.
        for (E e : entidades) {
            try {
                delete(e);
            } catch (DeleteException ex) {
                addError(erros, e, ex);
            }
        }
        return erros;
    }

    /**
     * Função que remove estava como não remover (removerLogico)
     *
     * @param entidade Entidade
     */
    @Override
    public void removeLogic(E entidade) {
        // Stamps this entity, then walks only the fields declared on its own class, not inherited
        // ones, looking for one-to-many collections that cascade all or remove.
        entidade.setDataHoraExclusao(new Date());

        for (Field field : entidade.getClass().getDeclaredFields()) {

            if (JpaUtils.collectionOneToManyWithCascadeAllOrCascadeRemove(entidade, field)) {

                // The children are read from the instance found by id, so the cascade follows the
                // entity manager's copy of the collection rather than the caller's.
                E before = getEntityManager().find((Class<E>) entidade.getClass(), entidade.getId());
                Object valorAntesAlteracao = ReflectionUtils.getValueByField(before, field);

                Collection<?> listaEntidadeAntesAlteracao = (Collection<?>) valorAntesAlteracao;
                for (Object itemColecao : listaEntidadeAntesAlteracao) {
                    if (itemColecao instanceof ICrudEntity) {
                        ICrudEntity entidadeAtual = (ICrudEntity) itemColecao;

                        // Recursion first stamps the child's own cascaded collections, so a master
                        // whose items have sub-items marks all three levels; the cast to E is
                        // unchecked and does not restrict the child's type at runtime.
                        removeLogic((E) entidadeAtual);

                        getEntityManager().find(entidadeAtual.getClass(), entidadeAtual.getId());
                        entidadeAtual.setDataHoraExclusao(new Date());
                        // Each child is merged here, while the top-level entity is merged by
                        // delete.
                        getEntityManager().merge(entidadeAtual);
                    }
                }
            }
        }
    }

    /**
     * Função que pesquisa a entidade por id(Chamando o load_crud)
     *
     * @param id Id da entidade
     * @return E entidade
     */
    @Override
    public E loadCrud(Long id) {
        // Fires the load event after the search, so observers can adjust the entity before the
        // caller gets it; change also reloads through here.
        E e = searchUniqueFilterId(id);
        eventLoadCrud.fire(e);
        return e;
    }

    /**
     * Função que pesquisa a entidade por id(Chamando o load_crud) e a desanexa do entity manager
     *
     * @param id Id da entidade
     * @return E entidade
     */
    @Override
    public E loadCrudAndDetach(Long id) {
        E e = searchUniqueFilterId(id);
        eventLoadCrud.fire(e);
        // Detaching after the event keeps observer changes on the returned object, but later edits
        // to it are not tracked by the entity manager until merged.
        getEntityManager().detach(e);
        return e;
    }

    private <T extends BaseException> void addError(List<ErroEntityForm<E>> erros, E e, T ex) {
        // Logs the exception, then pairs it with the failing entity for the bulk methods' result
        // list.
        LogUtils.generate(ex);
        ErroEntityForm<E> erro = new ErroEntityForm<>();
        erro.setExcecao(ex);
        erro.setEntidade(e);
        erros.add(erro);
    }

    /**
     * Limpa o id da entidade e os ids dos itens das coleções marcadas com {@code ArchNoCloneId},
     * para que sejam inseridos como novos registros
     */
    private void cleanIdsEntityMasterAndDetail(E entityInsert) {
        // Only non-null collection fields annotated with ArchNoCloneId are touched; items of other
        // collections keep their ids.
        ReflectionUtils.getListFields(entityInsert, true, false).stream()
                .filter(f -> ReflectionUtils.getValueByField(entityInsert, f) != null
                && Collection.class.isAssignableFrom(f.getType())
                && f.isAnnotationPresent(ArchNoCloneId.class))
                .forEach(field -> {

                    Object fieldValue = ReflectionUtils.getValueByField(entityInsert, field);
                    for (Object item : (Collection) fieldValue) {
                        for (Field fieldItem : ReflectionUtils.getArrayFields(item, true, false)) {
                            Object fieldItemValue = ReflectionUtils.getValueByField(item, fieldItem);
                            if (fieldItemValue != null) {
                                // Clears every non-null @Id field of each item so it inserts as a
                                // new row.
                                if (fieldItem.isAnnotationPresent(Id.class)) {
                                    ReflectionUtils.setValue(fieldItem, item, null);
                                }
                                // Clears the id of a back-reference of the master's class whose id
                                // matches the master's: with master id 7, an item pointing to such
                                // an object with id 7 gets that id set to null, while one with id
                                // 8 is kept.
                                if (fieldItemValue.getClass().equals(entityInsert.getClass())) {
                                    if (((IBaseEntity) fieldItemValue).getId() != null
                                            && ((IBaseEntity) fieldItemValue).getId().equals(entityInsert.getId())) {
                                        ((IBaseEntity) fieldItemValue).setId(null);
                                    }
                                }
                            }
                        }
                    }

                });
        // Runs after the loop because the comparison above needs the master's original id.
        entityInsert.setId(null);
    }

}
