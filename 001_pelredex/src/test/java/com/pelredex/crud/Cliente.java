/*
 * Maps the client table for the CRUD tests and carries the framework annotations that drive
 * lookup, uniqueness, default order, a switchable JPQL condition, search fields and validation.
 * The facade reads these annotations. Code and name serve the lookup. Name plus city must be
 * unique together, and code must be unique alone. The "pontos < 100" condition stays off until a
 * search activates it by its id. Items hang off the client through the cascaded, orphan-removing
 * list. The item builder keeps both sides of that link in step, so a single insert saves the
 * parent and its children.
 */
package com.pelredex.crud;

import com.pelredex.annotation.ArchLookup;
import com.pelredex.annotation.ArchNoClone;
import com.pelredex.annotation.ArchNoCloneId;
import com.pelredex.annotation.ArchOrderBy;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchValidCpf;
import com.pelredex.annotation.ArchValidExclusive;
import com.pelredex.annotation.ArchValidExclusives;
import com.pelredex.annotation.ArchValidRequired;
import com.pelredex.annotation.ArchWhereJpa;
import com.pelredex.crud.entity.CrudEntity;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * An application's master entity: audited, logically deleted, with a cascaded child list.
 */
@Entity
@Table(name = "tb_cliente")
@Audited
@Filter(name = "logicExclusion")
@ArchLookup(codeAttribute = "codigo", descriptionAttribute = "nome")
@ArchValidExclusives(attributes = { "nome", "cidade" })
@ArchOrderBy(attributes = "nome")
@ArchWhereJpa(id = "pontosAbaixoDeCem", conditionWhereJpa = "cliente.pontos < 100", active = false)
@SequenceGenerator(name = "ClienteSeq", sequenceName = "sq_idcliente", allocationSize = 1)
public class Cliente extends CrudEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ClienteSeq")
	@Column(name = "id_cliente")
	private Long id;

	// Not copied by cloneEntity, so a clone starts with a null code. Also unique on its own:
	// inserting a second client with an existing code raises ExclusiveException ending in "já
	// cadastrado".
	@ArchNoClone
	@ArchValidExclusive
	@ArchSearchField(label = "label.codigo", type = FieldType.CODIGO)
	@Column(name = "cd_cliente")
	private String codigo;

	// A null name fails this check with a message ending in "é obrigatório".
	@ArchValidRequired("label.nome")
	@ArchSearchField(label = "label.nome", type = FieldType.NOME)
	@Column(name = "nm_cliente")
	private String nome;

	// The value is stored without punctuation: "529.982.247-25" is read back as "52998224725". A
	// value such as "111.111.111-11" is refused as "CPF inválido".
	@ArchValidCpf
	@Column(name = "nr_cpf")
	private String cpf;

	// The combobox options come from getCidades, which attributeItems names.
	@ArchSearchFieldCombobox(attribute = "cidade", label = "label.cidade", attributeShow = "cidade", attributeItems = "cidades")
	@Column(name = "nm_cidade")
	private String cidade;

	// As a search filter it keeps rows whose pontos is greater than or equal to the given value.
	// With 9 given and stored points 5, 9, 10 and 150, it keeps 9, 10 and 150.
	@ArchSearchField(label = "label.pontos", type = FieldType.QUANTIDADE, condition = ConditionSearchType.LARGER_EQUAL)
	@Column(name = "qt_pontos")
	private Long pontos;

	// Cloning copies the items but clears their ids, and each copied item points at the clone.
	// Because of orphanRemoval, an item dropped from this list is deleted when the client is
	// saved.
	@ArchNoCloneId
	@OneToMany(mappedBy = "cliente", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<ItemCliente> itens = new ArrayList<>();

	public Cliente() {
	}

	// Takes pontos as a primitive, so it is never null when built this way; cpf is left unset.
	public Cliente(final String codigo, final String nome, final String cidade, final long pontos) {
		this.codigo = codigo;
		this.nome = nome;
		this.cidade = cidade;
		this.pontos = pontos;
	}

	// Sets the back reference before adding, because the ManyToOne side holds the join column;
	// without it the item would be saved with no client. A null description is accepted. Returns
	// this so that calls chain.
	public Cliente item(final String descricao) {
		final ItemCliente item = new ItemCliente();
		item.setDescricao(descricao);
		item.setCliente(this);
		itens.add(item);
		return this;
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

	public String getCpf() {
		return cpf;
	}

	public void setCpf(final String cpf) {
		this.cpf = cpf;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(final String cidade) {
		this.cidade = cidade;
	}

	/**
	 * The items of the city combobox.
	 */
	public List<String> getCidades() {
		// A fixed, unmodifiable list, built again on every call.
		return List.of("Arcoverde", "Garanhuns");
	}

	public Long getPontos() {
		return pontos;
	}

	public void setPontos(final Long pontos) {
		this.pontos = pontos;
	}

	public List<ItemCliente> getItens() {
		return itens;
	}

	public void setItens(final List<ItemCliente> itens) {
		this.itens = itens;
	}
}
