/*
 * Revision record for Hibernate Envers: each audited change creates one row in tb_auditoria. The
 * row's sequence id is the revision number, and Envers fills in its timestamp. AuditedListener is
 * registered as the listener Envers calls for each new revision.
 */
package com.pelredex.crud.entity;

import com.pelredex.crud.listener.AuditedListener;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

@Table(name = "tb_auditoria")
@Entity(name = "auditoria")
@RevisionEntity(AuditedListener.class)
@SequenceGenerator(name = "AuditoriaIdSequence", sequenceName = "sq_idauditoria", allocationSize = 1)
public class AuditoriaEntity extends BaseEntity {

    private static final long serialVersionUID = 5117519687104193727L;

    /**
     * allocationSize 1 draws each revision number straight from sq_idauditoria, with no block of
     * ids reserved in memory.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AuditoriaIdSequence")
    @RevisionNumber
    @Column(name = "id_auditoria")
    private long id;

    @RevisionTimestamp
    @Column(name = "dh_auditoria")
    private Date data;

    @Column(name = "id_usuario")
    private Long usuarioId;

    @Override
    public Long getId() {
        return id;
    }

    /**
     * The id field is a primitive, so passing null here throws NullPointerException on unboxing.
     */
    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    public Long getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(final Long usuarioId) {
        this.usuarioId = usuarioId;
    }

}
