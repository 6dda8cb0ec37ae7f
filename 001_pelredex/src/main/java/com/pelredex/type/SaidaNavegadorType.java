/*
 * Chooses how a produced file reaches the browser: shown inline or downloaded.
 */
package com.pelredex.type;

public enum SaidaNavegadorType {

	/**
	 * qualquer arquivo - exibir no navegador
	 */
	NAVEGADOR,

	/**
	 * qualquer arquivo - exibir para o usuario
	 */
	DOWNLOAD;

}
