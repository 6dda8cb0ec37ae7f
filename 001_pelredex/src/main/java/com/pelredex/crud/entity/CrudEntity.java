/*
 * Base for editable entities. Envers audits them, ConfidentialListener receives their JPA
 * lifecycle callbacks, the version column gives optimistic locking and the deletion timestamp
 * marks logical removal.
 */
package com.pelredex.crud.entity;

import com.pelredex.crud.listener.ConfidentialListener;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

import org.hibernate.envers.Audited;

@EntityListeners({ConfidentialListener.class})
@MappedSuperclass
@Audited
public abstract class CrudEntity extends BaseEntity implements ICrudEntity {

    private static final long serialVersionUID = -3359171325449188392L;

    // Hibernate increments this on each update and rejects an update whose version is stale; new
    // entities start at 0.
    @Version
    @Column(name = "sq_versaoregistro")
    private Integer versaoRegistro = 0;

    // A non-null value marks the row as deleted, and the exclusion filters declared in BaseEntity
    // hide it.
    @Column(name = "dh_exclusao")
    private Date dataHoraExclusao;

    @Override
    public Integer getVersaoRegistro() {
        return versaoRegistro;
    }

    @Override
    public void setVersaoRegistro(final Integer versaoRegistro) {
        this.versaoRegistro = versaoRegistro;
    }

    @Override
    public Date getDataHoraExclusao() {
        return dataHoraExclusao;
    }

    @Override
    public void setDataHoraExclusao(final Date dataHoraExclusao) {
        this.dataHoraExclusao = dataHoraExclusao;
    }

}
