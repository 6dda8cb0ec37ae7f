package com.pelredex.constant;

/**
 * Shared keys and defaults. The DOT_ values are suffixes appended to a base key, so each must keep
 * its leading dot.
 */
public final class Constant {

	/**
	 * Quantidade de colunas default para datatable
	 */
	public static final int COLUMNS_DATATABLE = 12;

	public static final String CODE_LOOKUP = "codigoLookup";

	/**
	 * Constante para o map de objetos da sessao.
	 */
	public static final String SESSION_DOT = "session.";

	/**
	 * Sufixo identificado o primeiro registro para a tabela de pesquisa.
	 */
	public static final String DOT_RECNO_START = ".recnoStart";

	/**
	 * Sufixo identificado o ultimo filtro carregador.
	 */
	public static final String DOT_LAST_FILTER = ".lastFilter";

	/**
	 * Sufixo identificado o total de registro para a tabela de pesquisa.
	 */
	public static final String DOT_RECNO_TOTAL = ".recnoTotal";

	public static final String WHERE = "WHERE";

	/**
	 * Constante referente ao controle de tenant
	 */
	public static final String TENANT = "tenant";

	public static final String TENANT_ID = "tenantId";

	/**
	 * Constante para o controle de exclusao logica
	 */
	public static final String LOGIC_EXCLUSION = "logicExclusion";

	/**
	 * Constante para o controle de exclusao logica mais tenant
	 * 
	 */
	public static final String TENANT_LOGIC_EXCLUSION = "tenantLogicExclusion";

	/**
	 * Holds only static constants; the private constructor keeps it from being instantiated.
	 */
	private Constant() {
	}

}
