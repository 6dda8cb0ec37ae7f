/*
 * Contract for a form action that edits one entity under a current ActionCrudType. It reports the
 * state, gives one environment method per action to prepare the form, and drives the save, cancel,
 * back and delete buttons. The default methods are hooks: the processa ones do nothing, the flags
 * return true, and the delete-confirmation texts come from the message bundle.
 */
package com.pelredex.crud.action;

import com.pelredex.bpm.BpmFacade;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.ActionCrudType;

import org.primefaces.component.commandlink.CommandLink;
import org.primefaces.component.panelgrid.PanelGrid;

public interface ICrudDataAction<E, F> extends IBaseDataAction<F> {

    E getEntity();

    ActionCrudType getActionCrud();

    BpmFacade getBpmFacade();

    boolean isStartedWorkFlow();

    String getDescricaoAcao();

    String getDescricaoBotaoGravar();

    boolean isMostraBotaoCancelar();

    boolean isMostraBotaoVoltar();

    boolean isMostraBotaoGravar();

    boolean isMostraBotaoExcluir();

    void processamentoBotaoGravar();

    void processamentoBotaoCancelar();

    /**
     * Defaults to true; override to return false when saving should not be followed by a page
     * redirect.
     */
    default boolean redirecionaPaginaAposBotaoGravar() {
        return true;
    }

    default boolean mostraMensagemSucesso() {
        return true;
    }

    /**
     * Empty by default; override only the hooks a screen needs.
     */
    default void processaAntesChamarBotaoGravar() {
    }

    default void processaDepoisChamarBotaoGravar() {
    }

    /**
     * Empty per-action initialisation hooks, one each for insert, clone, change, consult and
     * delete. There is none for the dynamic action.
     */
    default void processaInicializacaoInclusao() {
    }

    default void processaInicializacaoClone() {
    }

    default void processaInicializacaoAlteracao() {
    }

    default void processaInicializacaoConsulta() {
    }

    default void processaInicializacaoExclusao() {
    }

    boolean isStateInsert();

    boolean isStateClone();

    boolean isStateChange();

    boolean isStateConsult();

    boolean isStateDelete();

    @Deprecated
    E getEntidade();

    /**
     * Antes de excluir exibe confirmação
     *
     * @return
     */
    default boolean confirmacaoExclusao() {
        return true;
    }

    default String tituloConfirmacaoExclusao() {
        // Texts are read from the bundle keys on each call; override either method for a custom
        // confirmation dialog.
        return BundleUtils.messageBundle("message.tituloConfirmacaoExclusao");
    }

    default String mensagemConfirmacaoExclusao() {
        return BundleUtils.messageBundle("message.mensagemConfirmacaoExclusao");
    }

    boolean isStateDynamic();

    /**
     * Altera o estado para novo cadastro
     */
    void changeStateInsert();

    void changeStateChange(E entidade);

    PanelGrid getPanelGridDynamicAction();

    void setPanelGridDynamicAction(PanelGrid panelGrid);

    CommandLink getCommandLinkDynamicAction();

    void setCommandLinkDynamicAction(CommandLink commandLink);

    /**
     * One environment method per action. All but insert take the entity to work on, and the
     * dynamic one also takes the action id.
     */
    void insertEnviroment();

    void cloneEnviroment(E entidade);

    void changeEnviroment(E entidade);

    void consultEnviroment(E entidade);

    void deleteEnviroment(E entidade);

    void dynamicEnviroment(E entidade, String idAcao);

    void blockedMaster();

    void blockedDetail();

    void blockedMasterDetail();

}
