/*
 * JPA entity for one row of tb_sigilo, addressed in queries by the entity name sigilo, with its id
 * drawn from the sq_idsigilo sequence. Each row records a CRUD action, when it happened, a user
 * id, an entity id and an entity name. Besides getId there are only setters, so rows are written
 * through this class and read back with queries on the mapped columns.
 */
package com.pelredex.crud.entity;

import com.pelredex.type.ActionCrudType;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Registro de cada acesso a uma entidade @ArchConfidential, gravado pelo
 * ConfidentialListener através do SigiloManager.
 */
@Table(name = "tb_sigilo")
@Entity(name = "sigilo")
@SequenceGenerator(name = "SigiloIdSequence", sequenceName = "sq_idsigilo", allocationSize = 1)
public class SigiloEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * allocationSize = 1 makes the provider take one sequence value per insert rather than
     * reserving a block of ids.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SigiloIdSequence")
    @Column(name = "id_sigilo")
    private Long id;

    /**
     * Stored as the constant's name, so reordering ActionCrudType constants is harmless, but
     * renaming one leaves older rows with a name that no longer maps.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "tp_acao")
    private ActionCrudType acao;

    @Column(name = "dh_sigilo")
    private Date dataHora;

    @Column(name = "id_usuario")
    private Long usuarioId;

    @Column(name = "id_entidade")
    private Long entidadeId;

    @Column(name = "nm_entidade")
    private String entidade;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    public void setAcao(final ActionCrudType acao) {
        this.acao = acao;
    }

    public void setDataHora(final Date dataHora) {
        this.dataHora = dataHora;
    }

    public void setUsuarioId(final Long usuarioId) {
        this.usuarioId = usuarioId;
    }

    public void setEntidadeId(final Long entidadeId) {
        this.entidadeId = entidadeId;
    }

    public void setEntidade(final String entidade) {
        this.entidade = entidade;
    }

}
