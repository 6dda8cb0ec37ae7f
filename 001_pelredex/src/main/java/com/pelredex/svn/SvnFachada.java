/*
 * Single entry point for the Subversion operations. The constructor builds one object per
 * operation, all with the same credentials and the same StringBuilder, so every operation appends
 * to one log that callers read with getLog and reset with limpaLog. Each public operation
 * delegates to its object. Static state is shared across all instances: mensagemProcessamento
 * holds the latest progress line written by the event handlers, and processando is a flag that
 * callers raise and lower around a run with inicioProcessamento and fimProcessamento.
 */
package com.pelredex.svn;

import com.pelredex.util.LogUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

public class SvnFachada {

	/**
	 * Overwritten by the operation classes' handlers on every event, so it holds only the most
	 * recent path, from whichever instance ran last.
	 */
	public static String mensagemProcessamento;
	private static boolean processando;

	private final CheckoutSvn checkoutSvn;
	private final SwitchSvn switchSvn;
	private final CopySvn copySvn;
	private final DeleteSvn deleteSvn;
	private final CommitSvn commitSvn;
	private final MergeSvn mergeSvn;
	private final StatusSvn statusSvn;
	private final DiffSvn diffSvn;
	private String login;
	private String senha;
	private StringBuilder log;

	public SvnFachada(String login, String senha) {
		super();
		this.login = login;
		this.senha = senha;
		// Created before the operation objects so each of them receives the same builder instance.
		this.log = new StringBuilder();
		this.checkoutSvn = new CheckoutSvn(log, login, senha);
		this.copySvn = new CopySvn(log, login, senha);
		this.deleteSvn = new DeleteSvn(log, login, senha);
		this.switchSvn = new SwitchSvn(log, login, senha);
		this.commitSvn = new CommitSvn(log, login, senha);
		this.mergeSvn = new MergeSvn(log, login, senha);
		this.statusSvn = new StatusSvn(log, login, senha);
		this.diffSvn = new DiffSvn(log, login, senha);
	}

	public static void inicioProcessamento() {
		LogUtils.start();
		processando = true;
		LogUtils.end();
	}

	public static void fimProcessamento() {
		LogUtils.start();
		processando = false;
		LogUtils.end();
	}

	public static boolean isProcessando() {
		return processando;
	}

	public String getLogin() {
		return login;
	}

	/**
	 * Changing the credentials here does not reach the operation objects, which were given the
	 * constructor values.
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public void checkout(URL repositorio, File workingCopy) throws Exception {
		this.checkoutSvn.checkout(repositorio, workingCopy);

	}

	public void checkout(URL repositorio, File workingCopy, long revisao)
			throws Exception {
		this.checkoutSvn.checkout(repositorio, workingCopy, revisao);

	}

	public void copy(URL repositorioOrigem, URL repositorioDestino,
			String comentario) throws Exception {
		this.copySvn.copy(repositorioOrigem, repositorioDestino, comentario);

	}

	public void delete(URL repositorio, String comentario) throws Exception {
		this.deleteSvn.delete(repositorio, comentario);

	}

	public void switchSvn(URL repositorio, File workingCopy) throws Exception {
		this.switchSvn.switchSvn(repositorio, workingCopy);
	}

	public void commit(URL repositorio, File workingCopy,
			Collection<String> listaArquivoIgnorar, String comentario)
			throws Exception {
		this.commitSvn
				.commit(repositorio, workingCopy, listaArquivoIgnorar, comentario);

	}

	public void merge(URL repositorio, File workingCopy) throws Exception {

		this.mergeSvn.merge(repositorio, workingCopy);

	}

	public void status(File workingCopy) throws Exception {
		this.statusSvn.status(workingCopy);
	}

	/**
	 * Repository helpers are borrowed from commitSvn; no separate object is kept for them.
	 */
	public boolean existeRepositorio(URL url) throws Exception {
		return this.commitSvn.existeRepositorio(url);
	}

	public URL getRepositorio(File pastaWorkinkCopy) throws SVNException,
			MalformedURLException {
		return this.commitSvn.getRepositorio(pastaWorkinkCopy);
	}

	public void limpaLog() {
		this.log.setLength(0);
	}

	/**
	 * Returns the live builder, not a copy, so later operations keep appending to what the caller
	 * holds.
	 */
	public StringBuilder getLog() {
		return this.log;
	}

	/**
	 * Returns the entries whose status is neither normal nor ignored, minus build-output folders
	 * filtered by SvnUtil.
	 */
	public List<StatusArquivoForm> listaArquivoNaoComitado(File pastaTrabalho)
			throws Exception {
		return this.statusSvn.status(pastaTrabalho);
	}

	public String diferencaArquivo(String nomeArquivo) throws Exception {
		// A relative name resolves against the process working directory.
		File arquivo = new File(nomeArquivo);
		return this.diffSvn.diff(arquivo);
	}

}
