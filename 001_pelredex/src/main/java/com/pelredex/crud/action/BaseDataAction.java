package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.fachada.IBaseFacade;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * <pre>
 *    classe - Classe Base que fornece os atributos Base para uma aplicacao CRUD.
 * </pre>
 * 
 * 
 * @param <E>
 *            - Entidade
 * @param <F>
 *            - Facade
 */
public abstract class BaseDataAction<E extends IBaseEntity, F extends IBaseFacade<E>> implements IBaseDataAction<F> {

	@Inject
	private F facade;

	/**
	 * Flag que mostra se os campos esta bloqueados ou nao
	 */
	private boolean blockedMaster;

	/**
	 * Flag que indica que o conteudo dos campos em detalhe bloqueados ou nao
	 */
	private boolean blockedDetail;

	/**
	 * Flag que ativa a funcao de visibilidade do conteudo
	 */
	private boolean visibleMaster;

	/**
	 * Flag que ativa a funcao de visibilidade dos campos em detalhe
	 */
	private boolean visibleDetail;

	/**
	 * Lista de objetos selecionados
	 */
	private List<E> listaSelecionados;

	/**
	 * The selection list starts empty rather than null, so the page can bind to it before anything
	 * is selected.
	 */
	public BaseDataAction() {
		this.listaSelecionados = new ArrayList<>();
	}

	/**
	 * Runs after injection. Both panels start blocked and visible; the boolean field defaults are
	 * false until the container calls this.
	 */
	@PostConstruct
	private void init() {
		blockedMaster = true;
		blockedDetail = true;
		visibleMaster = true;
		visibleDetail = true;
	}

	/**
	 * @return the facade
	 */
	@Override
	public F getFacade() {
		return facade;
	}

	/**
	 * @return the blockedMaster
	 */
	@Override
	public boolean isBlockedMaster() {
		return blockedMaster;
	}

	/**
	 * @param blockedMaster
	 *            the blockedMaster to set
	 */
	@Override
	public void setBlockedMaster(final boolean blockedMaster) {
		this.blockedMaster = blockedMaster;
	}

	/**
	 * @return the blockedDetail
	 */
	@Override
	public boolean isBlockedDetail() {
		return blockedDetail;
	}

	/**
	 * @param blockedDetail
	 *            the blockedDetail to set
	 */
	@Override
	public void setBlockedDetail(final boolean blockedDetail) {
		this.blockedDetail = blockedDetail;
	}

	/**
	 * @return the visibleMaster
	 */
	@Override
	public boolean isVisibleMaster() {
		return visibleMaster;
	}

	/**
	 * @return the visibleDetail
	 */
	@Override
	public boolean isVisibleDetail() {
		return visibleDetail;
	}

	/**
	 * @return listaSelecionados
	 */
	public List<E> getListaSelecionados() {
		return listaSelecionados;
	}

	/**
	 * @param listaSelecionados
	 */
	public void setListaSelecionados(final List<E> listaSelecionados) {
		// Stores the given list itself, null included, and getListaSelecionados returns that same
		// list.
		this.listaSelecionados = listaSelecionados;
	}

}
