/*
 * Formats report blocks into a caller's StringBuilder and mirrors every title and line to
 * LogUtils.generate. formatBegin, formatMiddle and formatEnd are used in sequence around a long
 * operation. formatBeginMiddleEnd writes a whole block at once after the work is done.
 */
package com.pelredex.svn;

import com.pelredex.util.LogUtils;

public class LogSvn {
	/**
	 * Igual a formatBeginMiddleEnd(StringBuilder, String, String[]), usando o
	 * nome simples da classe como titulo.
	 */
	public <T> void formatBeginMiddleEnd(StringBuilder log, Class<T> classe, String[] linhas) {
		formatBeginMiddleEnd(log, classe.getSimpleName(), linhas);
	}
	/**
	 * ######################### INICIO TITULO #########################
	 */
	public void formatBegin(StringBuilder log, String titulo) {
		LogUtils.generate(titulo);
		log.append("######################### INICIO ").append(titulo).append(" ").append("#########################\n");
	}
	/**
	 * # LINHA DA MENSAGEM
	 */
	public void formatMiddle(StringBuilder log, String linha) {
		LogUtils.generate(linha);
		// Single entries use a one-hash prefix, while lines inside formatBeginMiddleEnd use three.
		log.append("# ").append(linha).append("\n");
	}
	/**
	 * ########################## FIM TITULO ##########################
	 */
	public void formatEnd(StringBuilder log, String titulo) {
		LogUtils.generate(titulo);
		log.append("########################## FIM ").append(titulo).append(" ").append("##########################\n");
	}
	/**
	 * ######################### INICIO TITULO #########################
	 * ### LINHA(S) DA MENSAGEM ....
	 * ########################## FIM TITULO ##########################
	 */
	public void formatBeginMiddleEnd(StringBuilder log, String titulo, String[] linhas) {
		// All lines go to LogUtils before anything is appended to log. An empty array yields just
		// the header and footer. A null array throws NullPointerException after the title has
		// already reached LogUtils.
		LogUtils.generate(titulo);
		for (int i = 0; i < linhas.length; i++) {
			LogUtils.generate(linhas[i]);
		}
		log.append("######################### INICIO ").append(titulo).append(" ").append("#########################\n");
		for (String linha : linhas) {
			log.append("### ").append(linha).append("\n");
		}
		log.append("########################## FIM ").append(titulo).append(" ").append("##########################\n");
	}

}
