/*
 * Extends the base data contract with the CRUD cycle for an entity E. Environment methods enter
 * the insert, clone, change, consult, delete or dynamic state, and state queries and button flags
 * drive the page. Call methods save, end or keep a task, or run dynamic actions, including on a
 * DataDetail. Each Deprecated default forwards to its renamed method, so implementers supply only
 * the new names.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.type.ActionCrudType;

import javax.validation.groups.Default;

import org.primefaces.component.commandlink.CommandLink;

public interface ICrudDataAction<E extends ICrudEntity, F> extends IBaseDataAction<F> {

	public void startEnviroment();

	public E getEntity();

	public ActionCrudType getActionCrud();

	@Deprecated
	public String getDescricaoAcao();

	public String getLabelAction();

	@Deprecated
	default public String getDescricaoBotaoGravar() {
		return getLabelButtonSave();
	}

	public String getLabelButtonSave();

	@Deprecated
	default public boolean isMostraBotaoCancelar() {
		return isShowButtonCancel();
	}

	public boolean isShowButtonCancel();

	@Deprecated
	default public boolean isMostraBotaoVoltar() {
		return isShowButtonReturn();
	}

	public boolean isShowButtonReturn();

	@Deprecated
	default public boolean isMostraBotaoGravar() {
		return isShowButtonSave();
	}

	public boolean isShowButtonSave();

	@Deprecated
	default public boolean isMostraBotaoExcluir() {
		return isShowButtonDelete();
	}

	public boolean isShowButtonDelete();

	@Deprecated
	default public void processamentoBotaoGravar() {
		callSave();
	}

	public void callEndTask();

	public void callDontEndTask();

	public void callSave();

	public void callMethodDynamic();

	public void callMethodDynamic(String actionMethodDynamic);

	public String getTitleSucess();

	public String getDescriptionSucess();

	public void callMethodDynamic(DataDetail<E> dataDetail);

	@Deprecated
	default public void processamentoBotaoCancelar() {
		processButtonCancel();
	}

	public void processButtonCancel();

	@Deprecated
	default public boolean redirecionaPaginaAposBotaoGravar() {
		return isRedirectPageAfterButtonSave();
	}

	/**
	 * This and isShowMessageSucess default to true; an implementation overrides them only to turn
	 * them off.
	 */
	default public boolean isRedirectPageAfterButtonSave() {
		return true;
	}

	@Deprecated
	default public boolean mostraMensagemSucesso() {
		return isShowMessageSucess();
	}

	default public boolean isShowMessageSucess() {
		return true;
	}

	public boolean isStateInsert();

	public boolean isStateClone();

	public boolean isStateChange();

	public boolean isStateConsult();

	public boolean isStateDelete();

	@Deprecated		
	default public E getEntidade() {
		return getEntity();
	}

	public boolean isStateDynamic();

	public CommandLink getCommandLinkDynamicAction();

	public void setCommandLinkDynamicAction(CommandLink commandLinkDynamicAction);

	public void insertEnviroment();

	public void cloneEnviroment(E entidadeInsercao);

	public void changeEnviroment(E entidadeLinha);

	public void consultEnviroment(E entidadeLinha);

	public void deleteEnviroment(E entidadeLinha);

	public void dynamicEnviroment(E entidadeLinha);

	public String getIdDynamicAction();

	public String getMethodDynamic();

	public boolean isConfirmationDynamic();

	public String getHeaderConfirmationDynamic();

	public String getMessageConfirmationDynamic();

	public void blockedMaster();
	
	public void blockedDetail();
	
	public void blockedMasterDetail();

	/**
	 * Takes the detail, the method name and the entity as separate arguments rather than reading
	 * them from the screen's own state.
	 */
	void processMethodDynamicDataDetail(DataDetail<E> dataDetail, String actionMethodDynamic, E entity);
	
	/**
	 * Defines which group will validate the objects.
	 */
	default Class<?>[] groupsBeanValidation() {
		// Same default as DataDetail.groupsBeanValidation: only the Default group unless
		// overridden.
		return new Class<?>[] { Default.class };
	}

}
