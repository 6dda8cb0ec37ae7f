/*
 * Mutable pair of strings, a file and its status, set and read only through the accessors; both
 * stay null until set.
 */
package com.pelredex.svn;

/**
 * Arquivo do working copy e seu status no SVN (em maiúsculas), devolvido por
 * {@link SvnFachada#listaArquivoNaoComitado(java.io.File)}
 */
public class StatusArquivoForm {

	private String arquivo;
	private String status;

	public String getArquivo() {
		return arquivo;
	}

	public void setArquivo(String arquivo) {
		this.arquivo = arquivo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
