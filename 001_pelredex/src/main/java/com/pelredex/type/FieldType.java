/*
 * Catalogues the kinds of field the program models. Each kind gives an attribute name, a fixed
 * display label, a database column name or prefix, a width for the XHTML view and a database
 * column size, plus the search operators that fit it. getConditionals maps every kind to one of
 * the ConditionSearchType subsets. Text-like kinds get equality and containment, ordered kinds
 * such as dates, numbers and amounts get the comparison operators, and flags, codes and entities
 * get equality only.
 */
package com.pelredex.type;

import java.util.Collection;

public enum FieldType {

	/**
	 * The last two arguments are the XHTML width and the database column size; several kinds, like
	 * this one, pass 0 as the size.
	 */
	BINARIO("binario", "Binario", "bi_", 500, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	BOOLEAN("simNao", "SIM/NÃO", "sn_", 80, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferent();
		}
	},

	/**
	 * Unlike the prefix entries ending in an underscore, such as "bi_", this one gives a complete
	 * column name.
	 */
	CEP("cep", "CEP", "nr_cep", 80, 9) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	/**
	 * Codes are matched by equality only, not by containment or order.
	 */
	CODIGO("codigo", "Código", "cd_", 100, 20) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferent();
		}
	},

	CNPJ("cnpj", "CNPJ", "nr_cnpj", 125, 18) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	CPF("cpf", "CPF", "nr_cpf", 100, 14) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	CNPJ_BASE("cnpjBase", "CNPJ BASE", "nr_cnpjbase", 80, 9) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	CPFCNPJ("cpfCnpj", "CPF/CNPJ", "nr_cpfcnpj", 125, 18) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	/**
	 * Treated as an ordered value, so it gets the comparison operators but no containment.
	 */
	COMPETENCIA("competencia", "Competência", "am_competencia", 100, 8) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExists();
		}
	},

	DATA("data", "Data", "dt_", 100, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExists();
		}
	},

	DATA_HORA("dataHora", "Data/Hora", "dh_", 150, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExists();
		}
	},

	/**
	 * Shares attribute, label and prefix with DESCRICAO and differs only in width and size (200/20
	 * versus 500/50). Looking a kind up by attribute alone cannot tell the two apart.
	 */
	DESCRICAO_CURTO("descricao", "Descrição", "ds_", 200, 20) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	DESCRICAO("descricao", "Descrição", "ds_", 500, 50) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	EMAIL("email", "E-Mail", "ee_email", 500, 50) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	/**
	 * The widest entry at 999. Only equality applies, as for BOOLEAN and CODIGO.
	 */
	ENTIDADE("entidade", "Entidade", "id_", 999, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferent();
		}
	},

	/**
	 * The only kind offered every operator, including EXISTS and NOT_EXISTS.
	 */
	GENERICO("generico", "Genérico", "gn_", 500, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.all();
		}
	},

	HORA("hora", "Hora", "hr_", 100, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExists();
		}
	},

	IM("im", "IM", "im_im", 100, 20) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	M2("area", "Área", "m2_area", 50, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExists();
		}
	},

	/**
	 * The only entry whose column size (4000) exceeds its XHTML width (1024).
	 */
	MEMO("memo", "Memo", "mm_", 1024, 4000) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	NOME("nome", "Nome", "nm_", 500, 50) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	/**
	 * Short counterpart of NOME, mirroring the DESCRICAO_CURTO and DESCRICAO pair.
	 */
	NOME_CURTO("nome", "Nome", "nm_", 200, 20) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	NUMERO("numero", "Número", "nr_", 70, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExists();
		}
	},

	PERCENTUAL("percentual", "Percentual", "pc_", 100, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExists();
		}
	},

	QUANTIDADE("quantidade", "Quantidade", "qt_", 70, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExists();
		}
	},

	VALOR("valor", "Valor", "vl_", 100, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExists();
		}
	},

	RG("rg", "RG", "nr_rg", 100, 20) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	SEQUENCIAL("sequencial", "Sequencial", "sq_", 50, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExists();
		}
	},

	SENHA("senha", "Senha", "cn_senha", 100, 20) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	/**
	 * SIGLA, STATUS and TIPO share width 200 and size 3, and they are the three kinds isEnum
	 * reports as true.
	 */
	SIGLA("sigla", "Sigla", "sg_", 200, 3) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	STATUS("status", "Status", "st_", 200, 3) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	TAXA("taxa", "Taxa", "tx_", 100, 0) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExists();
		}
	},

	TIPO("tipo", "Tipo", "tp_", 200, 3) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	TELEFONE("telefone", "Telefone", "nr_telefone", 120, 20) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	CELULAR("celular", "Celular", "nr_celular", 120, 20) {
		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},

	;

	/**
	 * Attribute name, e.g. "descricao"; it is not unique across constants.
	 */
	private final String attribute;

	/**
	 * A literal label, unlike the bundle keys that ActionCrudType and ConditionSearchType resolve.
	 */
	private final String description;

	/**
	 * Either a full column name or a prefix ending in an underscore.
	 */
	private final String nameColumnDatabase;

	private final Integer widthXhtml;

	/**
	 * Filled from the sizeColumnDatabase argument and read through getSizeColumnDatabase.
	 */
	private final Integer tamanhoColuna;

	private FieldType(final String attribute, final String description, final String nameColumnDatabase,
			final Integer widthXhtml, final Integer sizeColumnDatabase) {
		this.attribute = attribute;
		this.description = description;
		this.nameColumnDatabase = nameColumnDatabase;
		this.widthXhtml = widthXhtml;
		this.tamanhoColuna = sizeColumnDatabase;
	}

	public String getAttribute() {
		return this.attribute;
	}

	public String getDescription() {
		return this.description;
	}

	public String getNameColumnDatabase() {
		return this.nameColumnDatabase;
	}

	public Integer getWidthXhtml() {
		return this.widthXhtml;
	}

	public Integer getSizeColumnDatabase() {
		return this.tamanhoColuna;
	}

	/**
	 * Each constant returns a new list from a ConditionSearchType helper, so the order follows
	 * ConditionSearchType's declaration order.
	 */
	public abstract Collection<ConditionSearchType> getConditionals();

	public boolean isEnum() {
		// Compares with equals, which for enum constants is identity; every other kind returns
		// false.
		return this.equals(FieldType.TIPO) || this.equals(FieldType.SIGLA) || this.equals(FieldType.STATUS);
	}

}
