package com.pelredex.crud.action;

import com.pelredex.annotation.ArchCrudListActionInterceptor;
import com.pelredex.bpm.BpmFacade;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.fachada.ICrudFacade;
import com.pelredex.jpa.JpaUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.ReflectionUtils;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;

/**
 * The Class CrudListAction.
 *
 * @param <E> the element type
 * @param <F> the generic type
 */
@ArchCrudListActionInterceptor
public abstract class CrudListAction<E extends ICrudEntity, F extends ICrudFacade<E>>
              extends BaseListAction<E, F>
              implements ICrudListAction<E, F> {


    /** The Constant DADOS. */
    public static final String DADOS = "Dados";

    /** The Constant LISTA. */
    public static final String LISTA = "Lista";

    /** The data session. */
    @Inject
    private DataSession dataSession;

    /** The crud data action. */
    @Inject
    private Instance<ICrudDataAction<E,F>> crudDataAction;

    /** The BPM facade. */
    @Inject
    private BpmFacade bpmFacade;

    /**
     * getWidgetVar.
     *
     * @return the widget var
     * @see com.pelredex.crud.action.ICrudListAction#getWidgetVar()
     */
    @Override
    public String getWidgetVar() {
        // The simple class name is the widgetVar, so two list actions with the same simple name on
        // one page would share it.
        return getClass().getSimpleName();
    }

    /**
     * Checks if is delete logic.
     *
     * @return true, if is delete logic
     */
    @Override
    public boolean isDeleteLogic(){
        // The entity class comes from the first generic type argument of this class.
        return JpaUtils.deleteLogic(classEntity());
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
        return bpmFacade.isRunning();
    }

    /**
     * callInsert.
     */
    @Override
    public void callInsert() {
        // Every call method keeps the same order: hook, session action, session entity, matching
        // data action prepared, redirect last so the data page reads the state set here.
        processBeforeCallInsert();
        dataSession.setActionInsert(getFacade().classEntity());
        dataSession.setEntity(getFacade().createEntity());
        // Pairs this list with its data action by name (see pareado).
        crudDataAction.iterator().forEachRemaining(c -> {
            if(pareado(c))
                c.insertEnviroment();
        });
        JsfUtils.redirect(getPageData());
    }

    /**
     * callClone.
     *
     * @param entidade the entidade
     */
    @Override
    public void callClone(E entidade) {
      processaBeforeCallClone();
      dataSession.setActionClone(getFacade().classEntity());
      // The session holds the facade's clone; the row passed in is handed on only to
      // cloneEnviroment.
      dataSession.setEntity(getFacade().cloneEntity(entidade));
      crudDataAction.iterator().forEachRemaining(c -> {
          if(pareado(c))
              c.cloneEnviroment(entidade);
      });
      JsfUtils.redirect(getPageData());
    }

    /**
     * callChange.
     *
     * @param entidade the entidade
     */
    @Override
    public void callChange(E entidade) {
        processBeforeCallChange();
        dataSession.setActionChange(getFacade().classEntity());
        // Reloaded by id through loadCrud rather than reusing the row object from the list.
        dataSession.setEntity(getFacade().loadCrud(entidade.getId()));
        crudDataAction.iterator().forEachRemaining(c -> {
            if(pareado(c))
                c.changeEnviroment(entidade);
        });
        JsfUtils.redirect(getPageData());
    }

    /**
     * callConsult.
     *
     * @param entidade the entidade
     */
    @Override
    public void callConsult(E entidade) {
        callConsult(entidade, getPageData());
    }

    /**
     * callConsult.
     *
     * @param entidade the entidade
     * @param pageData the page data
     */
    @Override
    public void callConsult(E entidade, String pageData) {
        processBeforeCallConsult();
        dataSession.setActionConsult(getFacade().classEntity());
        dataSession.setEntity(getFacade().loadCrud(entidade.getId()));
        crudDataAction.iterator().forEachRemaining(c -> {
            if(pareado(c))
                c.consultEnviroment(entidade);
        });
        // Redirects to the page the caller supplies instead of getPageData.
        JsfUtils.redirect(pageData);
    }

    /**
     * callDelete.
     *
     * @param entidade the entidade
     */
    @Override
    public void callDelete(E entidade) {
        processBeforeCallDelete();
        dataSession.setActionDelete(getFacade().classEntity());
        dataSession.setEntity(getFacade().loadCrud(entidade.getId()));
        crudDataAction.iterator().forEachRemaining(c -> {
            if(pareado(c))
                c.deleteEnviroment(entidade);
        });
        JsfUtils.redirect(getPageData());
    }

    /**
     * callActionDynamic.
     *
     * @param entidade the entidade
     * @param idArchActionDynamic the id arch action dynamic
     */
    @Override
    public void callActionDynamic(E entidade, String idArchActionDynamic) {
        processBeforeCallDynamic();
        dataSession.setActionDynamic(getFacade().classEntity());
        // The id is stored per entity class; the data page reads it back to find the
        // ArchDynamicAction method and its title.
        dataSession.setIdActionDynamic(getFacade().classEntity(), idArchActionDynamic);
        dataSession.setEntity(getFacade().loadCrud(entidade.getId()));
        crudDataAction.iterator().forEachRemaining(c -> {
            if(pareado(c))
                c.dynamicEnviroment(entidade, idArchActionDynamic);
        });
        JsfUtils.redirect(getPageData());
    }

    /**
     * Pairs this list with a data action by name: the data action's simple name, with "Dados"
     * replaced by "Lista", must be a prefix of this class's simple name. For example,
     * ClienteDadosAction becomes ClienteListaAction and matches the list ClienteListaAction. The
     * container's client proxy suffix (from the first '$') is left out of the data action's name.
     */
    private boolean pareado(final ICrudDataAction<E, F> dataAction) {
        final String nome = dataAction.getClass().getSimpleName();
        final int sufixo = nome.indexOf('$');
        return getClass().getSimpleName().startsWith((sufixo < 0 ? nome : nome.substring(0, sufixo)).replace(DADOS, LISTA));
    }

    /**
     * Class entity.
     *
     * @return the class
     */
    private Class<E> classEntity() {
        // Requires the concrete subclass to bind E directly as generic parameter 0.
        return ReflectionUtils.getGenericClass(getClass(), 0);
    }

}
