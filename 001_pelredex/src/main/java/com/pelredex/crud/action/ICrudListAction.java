/*
 * List-side contract for CRUD screens. Each callX method starts an action on an entity, and most
 * have an empty process hook named for that call. It adds the data page name, workflow access, PDF
 * and Excel export, filter column counts and a logical-delete flag.
 */
package com.pelredex.crud.action;

import com.pelredex.bpm.BpmFacade;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.fachada.ICrudFacade;

import org.primefaces.model.StreamedContent;

/**
 * @param <E>
 * @param <F>
 * @see ICrudEntity
 * @see ICrudFacade
 */
public interface ICrudListAction<E extends ICrudEntity, F extends ICrudFacade<E>> extends IBaseListAction<E, F> {

    String getPageData();

    BpmFacade getBpmFacade();

    boolean isStartedWorkFlow();

    @Override
    StreamedContent exportaPdf();

    @Override
    StreamedContent exportaExcel();

    default void processBeforeCallInsert() {
    }

    void callInsert();

    default void processaBeforeCallClone() {
    }

    void callClone(E entidade);

    default void processBeforeCallChange() {
    }

    void callChange(E entidade);

    default void processBeforeCallConsult() {
    }

    void callConsult(E entidade);

    default void processBeforeCallDelete() {
    }

    /**
     * Overload of callConsult that also takes an action id.
     */
    void callConsult(E entidade, String idAcao);

    void callDelete(E entidade);

    default void processBeforeCallDeleteLogic() {
    }

    default void processBeforeCallDynamic() {
    }

    void callActionDynamic(E entidade, String idAcao);

    @Deprecated
    default IAcaoExtraLista<?> getAcaoExtraLista1() {
        return null;
    }

    String getWidgetVar();

    /**
     * @param aba
     * @param linha
     * @return quantidade de colunas do filtro na linha da aba
     */
    Integer columnsFilter(String aba, Integer linha);

    boolean isDeleteLogic();

}
