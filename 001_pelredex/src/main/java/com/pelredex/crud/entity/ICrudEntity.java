/*
 * Entity with a logical-deletion timestamp and a record version number, both readable and
 * settable.
 */
package com.pelredex.crud.entity;

import java.util.Date;

public interface ICrudEntity extends IBaseEntity {

    Date getDataHoraExclusao();

    void setDataHoraExclusao(Date dataHoraExclusao);

    Integer getVersaoRegistro();

    void setVersaoRegistro(Integer versaoRegistro);

}
