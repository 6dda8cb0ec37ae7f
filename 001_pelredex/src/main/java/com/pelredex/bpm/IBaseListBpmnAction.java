package com.pelredex.bpm;

import java.io.Serializable;
import java.util.Collection;

/**
 * Interface base para o fluxograma
 */
public interface IBaseListBpmnAction extends Serializable {


    /**
     * In BaseListBpmnAction the result is a new list sorted by getOrderTab.
     */
    Collection<? extends BaseListTaskAction> getListTaskAction();

    /**
     * Incluindo Sub Bps
     *
     * @param baseListTaskAction Sub bpm
     */
    void addListTaskAction(BaseListTaskAction baseListTaskAction);

}
