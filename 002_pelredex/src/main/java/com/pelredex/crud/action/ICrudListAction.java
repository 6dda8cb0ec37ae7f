package com.pelredex.crud.action;

import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.facade.ICrudFacade;

import org.primefaces.model.StreamedContent;

/**
 * Interface contrato para FaceBean para utilizar datatable com operacoes crud Insert/Clone, Change, Consult, e
 * Delete.
 *
 * @param <E> Entidade referente a controller
 * @param <F> Classe de Facace de entidade
 */
public interface ICrudListAction<E extends ICrudEntity, F extends ICrudFacade<E>> extends IBaseListAction<E, F> {

	/**
	 * Método para tratar os dados de paginação retornados pelo datatable.
	 */
	public String getPageData();

	/**
	 * Método para gerar relatório em pdf.
	 */
	@Override
	public StreamedContent exportPdf();

	/**
	 * Método para gerar relatório em excel.
	 */
	@Override
	public StreamedContent exportExcel();

	/**
	 * Método para iniciar um novo objeto para inserção.
	 */
	void callInsert();

	/**
	 * Método executado ser processar chamada do método, processa antes de processar chamada do método.
	 */
	default void processaBeforeCallClone() {

	}

	/** Métodos para inicializarem um objeto como cópia. */
	void callClone(Long id);

	/** Métodos para inicializarem um objeto como cópia. */
	void callClone(E entidade);

	/**
	 * Método executado ser processar chamada do método, processa antes de processar chamada do método.
	 */
	default void processBeforeCallChange() {

	}

	/** Métodos para inicializarem um objeto como edição. */
	void callChange(Long id);

	/** Métodos para inicializarem um objeto como edição. */
	void callChange(E entidade);

	/**
	 * Método executado ser processar chamada do método, processa antes de processar chamada do método.
	 */
	default void processBeforeCallConsult() {

	}

	/** Métodos para inicializarem um objeto como consulta. */
	void callConsult(Long id);

	/** Métodos para inicializarem um objeto como consulta. */
	void callConsult(E entidade);

	/**
	 * Método executado ser processar chamada do método, processa antes de processar chamada do método.
	 */
	default void processBeforeCallDelete() {

	}

	/** Métodos para inicializarem um objeto como exclusão. */
	void callDelete(Long id);

	/** Métodos para inicializarem um objeto como exclusão. */
	void callDelete(E entidade);

	/**
	 * Método executado ser processar chamada do método, processa antes de processar chamada do método.
	 */
	default void processBeforeCallDeleteLogic() {

	}

	/**
	 * Método executado ser processar chamada do método, processa antes de processar chamada do método.
	 */
	default void processBeforeCallDynamic() {

	}

	/**
	 * Método responsável por executar ações dinamicas, baseados no item de menu do popup.
	 */
	void callActionDynamic(Long id, String action);

	/**
	 * Método responsável por executar ações dinamicas, baseados no item de menu do popup.
	 */
	void callActionDynamic(E entidade, String action);

	/**
	 * Método responsável por executar ações dinâmicas, baseados no item de menu do popup.
	 *
	 * @param classeAcao classe de acao
	 * @param id        id do item para ação dinamica
	 * @param selecao   objeto selecionado
	 */
	void processMethodDynamic(final String classeAcao, final String id, E selecao);

	/**
	 * Método para get da variável de instancia widgetVar.
	 *
	 * @return this.widgetVar
	 */
	public String getWidgetVar();

	/**
	 * Método para informar se utilizara exclusão logica ou fisica dos registros.
	 *
	 * @return exclusão logica
	 */
	boolean isExclusionLogic();

	/**
	 * Define identificação de ação dinâmica.
	 *
	 *
	 * @return this.idDynamicAction
	 */
	public String getIdDynamicAction();

}
