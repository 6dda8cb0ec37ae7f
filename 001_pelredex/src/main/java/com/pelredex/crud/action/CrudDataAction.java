package com.pelredex.crud.action;

import com.pelredex.annotation.ArchCrudDataActionInterceptor;
import com.pelredex.annotation.ArchDynamicAction;
import com.pelredex.annotation.ArchEventLoadCrudDataChange;
import com.pelredex.annotation.ArchEventLoadCrudDataConsult;
import com.pelredex.annotation.ArchEventLoadCrudDataDelete;
import com.pelredex.annotation.ArchEventLoadCrudDataInsert;
import com.pelredex.bpm.BpmFacade;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.fachada.ICrudFacade;
import com.pelredex.crud.util.GenerateCommandLink;
import com.pelredex.crud.util.GeneratePanelGridWithCommandLink;
import com.pelredex.type.ActionCrudType;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.inject.Inject;

import org.primefaces.component.commandlink.CommandLink;
import org.primefaces.component.panelgrid.PanelGrid;

/**
 * Base data-page action for one entity type. The current entity, CRUD action and dynamic-action id
 * live in DataSession, keyed by the facade's entity class; this bean reads and writes that shared
 * state.
 */
@ArchCrudDataActionInterceptor
public abstract class CrudDataAction<E extends ICrudEntity, F extends ICrudFacade<E>> extends BaseDataAction<E, F>
                    implements ICrudDataAction<E, F> {

    /**
     * The list action fills this with the action, the entity and the dynamic id before redirecting
     * to the data page.
     */
    @Inject
    private DataSession dataSession;

    /** The event load data insert. */
    @Inject
    @ArchEventLoadCrudDataInsert
    private Event<E> eventLoadDataInsert;

    /** The event load data change. */
    @Inject
    @ArchEventLoadCrudDataChange
    private Event<E> eventLoadDataChange;

    /** The event load data consult. */
    @Inject
    @ArchEventLoadCrudDataConsult
    private Event<E> eventLoadDataConsult;

    /** The event load data delete. */
    @Inject
    @ArchEventLoadCrudDataDelete
    private Event<E> eventLoadDataDelete;

    /** The BPM facade. */
    @Inject
    private BpmFacade bpmFacade;

    /**
     * Captured once at construction, so isStartedWorkFlow reports the BPM state from when the page
     * was created, not the current one.
     */
    private boolean startedWorkflow;

    /**
     * Inits the.
     */
    @PostConstruct
    private void init() {
        startedWorkflow = bpmFacade.isRunning();
        // Consult and delete show read-only data, so master and detail both start blocked in those
        // states.
        setBlockedMaster(isStateConsult() || isStateDelete());
        setBlockedDetail(isStateConsult() || isStateDelete());
        // At most one load event fires, matching the session action; clone and dynamic states fire
        // none.
        if(isStateInsert())
            eventLoadDataInsert.fire(getEntity());
        else
            if(isStateChange())
                eventLoadDataChange.fire(getEntity());
            else
                if(isStateConsult())
                    eventLoadDataConsult.fire(getEntity());
                else
                    if(isStateDelete())
                        eventLoadDataDelete.fire(getEntity());
    }

    /**
     * Gets the entidade.
     *
     * @return the entidade
     */
    @Deprecated
    @Override
    public E getEntidade() {
        return dataSession.getEntity(getFacade().classEntity());
    }

    /**
     * Gets the entity.
     *
     * @return the entity
     */
    @Override
    public E getEntity() {
        // Read from the session on every call rather than cached, so a new entity stored in
        // DataSession is seen at once.
        return dataSession.getEntity(getFacade().classEntity());
    }

    /**
     * Gets the action crud.
     *
     * @return the action crud
     */
    @Override
    public ActionCrudType getActionCrud() {
        return dataSession.getActionCrud(getFacade().classEntity());
    }

    /**
     * Gets the bpm facade.
     *
     * @return the bpm facade
     */
    @Override
    public BpmFacade getBpmFacade() {
        return bpmFacade;
    }

    /**
     * Checks if is started work flow.
     *
     * @return true, if is started work flow
     */
    @Override
    public boolean isStartedWorkFlow() {
        return startedWorkflow;
    }

    /**
     * getDescricaoAcao.
     *
     * @return the descricao acao
     */
    @Override
    public String getDescricaoAcao() {
        // Dynamic actions take their label from the matching ArchDynamicAction annotation instead
        // of the action type.
        if(getActionCrud().stateDynamic())
            return descriptionDynamic();
        return getActionCrud().getDescription();
    }

    /**
     * isMostraBotaoVoltar.
     *
     * @return true, if is mostra botao voltar
     */
    @Override
    public boolean isMostraBotaoVoltar() {
        // The back button appears only in states where nothing is edited: consult and dynamic.
        return getActionCrud().stateConsult() || getActionCrud().stateDynamic();
    }

    /**
     * getDescricaoBotaoGravar.
     *
     * @return the descricao botao gravar
     */
    @Override
    public String getDescricaoBotaoGravar() {
        // Delete reuses the save button, only with a delete label.
        if(isStateDelete())
            return BundleUtils.messageBundle("label.excluir");
        else
            return BundleUtils.messageBundle("label.gravar");
    }

    /**
     * isMostraBotaoCancelar.
     *
     * @return true, if is mostra botao cancelar
     */
    @Override
    public boolean isMostraBotaoCancelar() {
        return isStateInsert() || isStateClone() || isStateChange() || isStateDelete();
    }

    /**
     * isMostraBotaoGravar.
     *
     * @return true, if is mostra botao gravar
     */
    @Override
    public boolean isMostraBotaoGravar() {
        return isStateInsert() || isStateClone() || isStateChange();
    }

    /**
     * isMostraBotaoExcluir.
     *
     * @return true, if is mostra botao excluir
     */
    @Override
    public boolean isMostraBotaoExcluir() {
        return isStateDelete();
    }

    /**
     * processamentoBotaoGravar.
     */
    @Override
    public void processamentoBotaoGravar() {
        // Clears the previous save error in the session before a new attempt.
        JsfUtils.setAtributoSessao("message.erroGravacao","");
        try{
            // An exception from this hook skips persistence and the after hook, and is shown as a
            // header error.
            processaAntesChamarBotaoGravar();
            if(isStateInsert() || isStateClone()) {
                // Clone is persisted as an insert. The session entity is replaced with the
                // instance the facade returns, so later reads see the persisted state.
                dataSession.setEntity(getFacade().insert(getEntity()));
            } else
                if(isStateChange()) {
                    dataSession.setEntity(getFacade().change(getEntity()));
                } else
                    if(isStateDelete()) {
                        // Delete leaves the session entity as it was.
                        getFacade().delete(getEntity());
                    }
            processaDepoisChamarBotaoGravar();
            // The callback parameter is sent only when the page stays in place after saving.
            if(!redirecionaPaginaAposBotaoGravar())
                 JsfUtils.addCallbackParam("sessaoExibiPdf", true);
            if(mostraMensagemSucesso()) {
                if(redirecionaPaginaAposBotaoGravar())
                    JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
                else
                    JavaScriptUtils.showMessageBodySuccessNoRedirect();
            }
        }catch(Exception be) {
            // Any exception, from the hooks or the facade, ends here as a header message and does
            // not reach JSF.
            JavaScriptUtils.showMessageHeaderError(be);
        }
    }

    /**
     * processamentoBotaoCancelar.
     */
    @Override
    public void processamentoBotaoCancelar() {
        JsfUtils.redirect(getPageList());
    }

    /**
     * Checks if is state insert.
     *
     * @return true, if is state insert
     */
    @Override
    public boolean isStateInsert() {
        return getActionCrud().stateInsert();
    }

    /**
     * Checks if is state clone.
     *
     * @return true, if is state clone
     */
    @Override
    public boolean isStateClone() {
        return getActionCrud().stateClone();
    }

    /**
     * Checks if is state change.
     *
     * @return true, if is state change
     */
    @Override
    public boolean isStateChange() {
        return getActionCrud().stateChange();
    }

    /**
     * Checks if is state consult.
     *
     * @return true, if is state consult
     */
    @Override
    public boolean isStateConsult() {
        return getActionCrud().stateConsult();
    }

    /**
     * Checks if is state delete.
     *
     * @return true, if is state delete
     */
    @Override
    public boolean isStateDelete() {
        return getActionCrud().stateDelete();
    }

    /**
     * Checks if is state dynamic.
     *
     * @return true, if is state dynamic
     */
    @Override
    public boolean isStateDynamic() {
        return getActionCrud().stateDynamic();
    }

    /**
     * Change state insert.
     */
    @Override
    public void changeStateInsert() {
        // The action is set before the new entity, both keyed by the facade's entity class.
        dataSession.setActionInsert(getFacade().classEntity());
        dataSession.setEntity(getFacade().createEntity());
    }

    /**
     * Change state change.
     *
     * @param entidade the entidade
     */
    @Override
    public void changeStateChange(E entidade) {
        dataSession.setActionChange(getFacade().classEntity());
        dataSession.setEntity(entidade);
    }

    /**
     * Gets the panel grid dynamic action.
     *
     * @return the panel grid dynamic action
     */
    @Override
    public PanelGrid getPanelGridDynamicAction() {
        return GeneratePanelGridWithCommandLink.createButtons(this);
    }

    /**
     * Sets the panel grid dynamic action.
     *
     * @param panelGrid the new panel grid dynamic action
     */
    @Override
    public void setPanelGridDynamicAction(PanelGrid panelGrid) {
    }

    /**
     * Gets the command link dynamic action.
     *
     * @return the command link dynamic action
     */
    @Override
    public CommandLink getCommandLinkDynamicAction() {
        // Returns null outside dynamic state, and also when no declared method has an
        // ArchDynamicAction id equal to the session id.
        if(!getActionCrud().stateDynamic())
            return null;
        // getDeclaredMethods sees only the concrete class, so annotated methods inherited from a
        // superclass are never matched. Method order is unspecified, so with duplicate ids the
        // chosen one is arbitrary.
        final Optional<Method> method =
                Arrays.stream(getClass().getDeclaredMethods())
                .filter(m -> m.getAnnotation(ArchDynamicAction.class)!=null
                            && m.getAnnotation(ArchDynamicAction.class).id().equals(dataSession.getIdActionDynamic(getFacade().classEntity())))
                .findFirst();
        if(!method.isPresent())
            return null;
        return GenerateCommandLink.createCommandLink(this, method.get());
    }

    /**
     * Sets the command link dynamic action.
     *
     * @param commandLink the new command link dynamic action
     */
    @Override
    public void setCommandLinkDynamicAction(CommandLink commandLink) {
    }

    /**
     * Insert enviroment.
     */
    @Override
    public void insertEnviroment() {
        // Detail data models are dropped so each detail rebuilds its list from the entity now in
        // the session.
        clearAllDataModelDetail();
        processaInicializacaoInclusao();
    }

    /**
     * Clone enviroment.
     *
     * @param entity the entity
     */
    @Override
    public void cloneEnviroment(E entity) {
        clearAllDataModelDetail();
        processaInicializacaoClone();
    }

    /**
     * Change enviroment.
     *
     * @param entity the entity
     */
    @Override
    public void changeEnviroment(E entity) {
        clearAllDataModelDetail();
        processaInicializacaoAlteracao();
    }

    /**
     * Consult enviroment.
     *
     * @param entity the entity
     */
    @Override
    public void consultEnviroment(E entity) {
        clearAllDataModelDetail();
        processaInicializacaoConsulta();
    }

    /**
     * Delete enviroment.
     *
     * @param entity the entity
     */
    @Override
    public void deleteEnviroment(E entity) {
        clearAllDataModelDetail();
        processaInicializacaoExclusao();
    }

    /**
     * Dynamic enviroment.
     *
     * @param entity the entity
     * @param id the id
     */
    @Override
    public void dynamicEnviroment(E entity, String id) {
        clearAllDataModelDetail();
        dataSession.setIdActionDynamic(getFacade().classEntity(), id);
    }

    public String getIdDynamicAction() {
        return dataSession.getIdActionDynamic(getFacade().classEntity());
    }

    /**
     * Blocked master.
     */
    @Override
    public void blockedMaster() {
        setBlockedMaster(true);
    }

    /**
     * Blocked detail.
     */
    @Override
    public void blockedDetail() {
        setBlockedDetail(true);
    }

    /**
     * Blocked master detail.
     */
    @Override
    public void blockedMasterDetail() {
        blockedMaster();
        blockedDetail();
    }

    /**
     * Covers only fields declared on the concrete subclass. A DataDetail field holding null would
     * throw a NullPointerException on clearDataModel.
     */
    private void clearAllDataModelDetail() {
        Arrays.stream(getClass().getDeclaredFields())
        .filter(f -> DataDetail.class.isAssignableFrom(f.getType()))
        .forEach(f -> ((DataDetail<?>)ReflectionUtils.getValueByField(this, f)).clearDataModel());
    }

    /**
     * Uses the same id lookup as getCommandLinkDynamicAction. When no method matches or its title
     * is empty, the generic DYNAMIC description is used; otherwise the title is treated as a
     * bundle key.
     */
    private String descriptionDynamic() {
        final String title =   Arrays.stream(getClass().getDeclaredMethods())
                                     .filter(m -> m.getAnnotation(ArchDynamicAction.class)!=null
                                                 && m.getAnnotation(ArchDynamicAction.class).id().equals(dataSession.getIdActionDynamic(getFacade().classEntity())))
                                     .map(m -> m.getAnnotation(ArchDynamicAction.class).title())
                                     .findFirst()
                                     .orElse("");
        if(title.isEmpty())
            return ActionCrudType.DYNAMIC.getDescription();
        return BundleUtils.messageBundle(title);
    }


}
