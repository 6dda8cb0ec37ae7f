package com.pelredex.crud.action;

import java.io.Serializable;

/**
 * Data screen action; F is the facade type returned by getFacade.
 */
public interface IBaseDataAction<F> extends Serializable {

    /**
     * Página da lista a ser direcionada quando finalizada esta action.
     *
     * @return página correspondente
     */
    String getPageList();

    F getFacade();

    /**
     * The blocked and visible flags are held separately for the master and detail parts.
     */
    boolean isBlockedMaster();

    void setBlockedMaster(boolean bloqueado);

    boolean isBlockedDetail();

    void setBlockedDetail(boolean bloqueado);

    boolean isVisibleMaster();

    boolean isVisibleDetail();

}
