/*
 * Deprecated extra list action: processa handles one entity, and the icon, title and ajax flag
 * describe its trigger.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;

import java.io.Serializable;

@Deprecated
public interface IAcaoExtraLista<E extends IBaseEntity> extends Serializable {

    void processa(E entidade);

    String getIcone();

    String getTitulo();

    boolean isAjax();

}
