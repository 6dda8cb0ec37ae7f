/*
 * A JPA entity mapped to tb_cliente, with an id drawn from a database sequence and a code and a
 * name. The code and name are the search fields and table columns, and @ArchLookup also names them
 * as the lookup's code and description.
 */
package com.pelredex.exemplo;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchLookup;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.crud.entity.CrudEntity;
import com.pelredex.type.FieldType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Cliente de um pedido, escolhido pelo diálogo de seleção.
 */
@Entity
@Table(name = "tb_cliente")
@ArchLookup(codeAttribute = "codigo", descriptionAttribute = "nome")
@SequenceGenerator(name = "ClienteSeq", sequenceName = "sq_idcliente", allocationSize = 1)
public class Cliente extends CrudEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * allocationSize 1 means each insert takes the next sq_idcliente value directly, with no block
	 * of ids reserved in memory.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ClienteSeq")
	@Column(name = "id_cliente")
	private Long id;

	@ArchSearchField(label = "label.codigo", type = FieldType.CODIGO)
	@ArchColumnDataTable(title = "label.codigo", type = FieldType.CODIGO)
	@Column(name = "cd_cliente")
	private String codigo;

	@ArchSearchField(label = "label.nome", type = FieldType.NOME)
	@ArchColumnDataTable(title = "label.nome", type = FieldType.NOME)
	@Column(name = "nm_cliente")
	private String nome;

	/**
	 * JPA needs this no-argument constructor to build instances from rows.
	 */
	public Cliente() {
	}

	/**
	 * The id stays null here until the insert assigns it from the sequence.
	 */
	public Cliente(final String codigo, final String nome) {
		this.codigo = codigo;
		this.nome = nome;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}
}
