/*
 * Shared base for the Subversion operations in this package. It holds the credentials, the
 * StringBuilder each operation appends its report to, and one lazily built SVNKit client manager
 * from which every getXxxClient accessor hands out a client. Subclasses use those accessors, call
 * existeRepositorio to check a URL before acting on it, and call getRepositorio to learn which
 * repository URL a working copy points at. The manager is created on first use and then reused, so
 * login and senha must be set before the first client is requested.
 */
package com.pelredex.svn;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCommitClient;
import org.tmatesoft.svn.core.wc.SVNCopyClient;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNLogClient;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusClient;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;
import org.tmatesoft.svn.core.wc.SVNWCClient;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

abstract class BaseSvn implements Serializable {
	private static final long serialVersionUID = -3496675246015308546L;
	/**
	 * Report buffer written through logUtil. When the same builder is passed to several
	 * operations, as CommitSvn does with UpdateSvn, their output is gathered in one place.
	 */
	protected StringBuilder log = new StringBuilder();
	protected String login;
	protected String senha;
	protected LogSvn logUtil = new LogSvn();
	private SVNClientManager svnClientManager;
	
	
	public BaseSvn(){
	}
	
	public BaseSvn(StringBuilder log,String login, String senha) {
		this.log = log;
		this.login = login;
		this.senha = senha;
	}
	/**
	 * The manager is built on the first call and cached, so later changes to login or senha do not
	 * reach the clients. Credentials are passed only when both are non-null; otherwise the manager
	 * is created without them.
	 */
	private SVNClientManager getSvnClientManager() {
		if (svnClientManager == null) {
			DefaultSVNOptions defaultSVNOptions = new DefaultSVNOptions();
			if (login != null && senha != null) {
				svnClientManager = SVNClientManager.newInstance(defaultSVNOptions, login, senha);
			}else{
				svnClientManager = SVNClientManager.newInstance(defaultSVNOptions);
			}
		}
		return svnClientManager;
	}
	public SVNWCClient getWCClient() {
		return getSvnClientManager().getWCClient();
	}
	protected SVNStatusClient getStatusClient() {
		return getSvnClientManager().getStatusClient();
	}
	protected SVNCommitClient getCommitClient(){
		return getSvnClientManager().getCommitClient();
	}
	protected SVNUpdateClient getUpdateClient(){
		return getSvnClientManager().getUpdateClient();
	}
	protected SVNCopyClient getCopyClient() {
		return getSvnClientManager().getCopyClient();
	}
	protected SVNDiffClient getDiffClient() {
		return getSvnClientManager().getDiffClient();
	}
	protected SVNLogClient getLogClient() {
		return getSvnClientManager().getLogClient();
	}
	/**
	 * Asks the repository what kind of node sits at the URL itself (empty path, revision -1 for
	 * the latest); anything but NONE counts as existing. Failures inside checkPath return false,
	 * but errors from parsing the URL or creating the repository object propagate as SVNException.
	 */
	public boolean existeRepositorio(URL url) throws SVNException {
		SVNRepository repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(url.toString()));
		ISVNAuthenticationManager isvnAuthenticationManager = SVNWCUtil.createDefaultAuthenticationManager(login, senha);
		repository.setAuthenticationManager(isvnAuthenticationManager);
		try {
			SVNNodeKind nodeKind = repository.checkPath("", -1);
			if (nodeKind != SVNNodeKind.NONE) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	public URL getRepositorio(File pastaWorkinkCopy)
			throws SVNException, MalformedURLException {
		SVNInfo svnInfo = getWCClient().doInfo(pastaWorkinkCopy, SVNRevision.WORKING);
		String url = svnInfo.getURL().toString();
		// A trailing slash is forced so the result matches URLs written with one. For example, a
		// working copy URL ending in trunk comes back ending in trunk/, which is what CommitSvn
		// compares against.
		if (!url.endsWith("/")) {
			url = url + "/";
		}
		return new URL(url);
	}
    public StringBuilder getLog() {
		return log;
	}
	public void setLog(StringBuilder log) {
		this.log = log;
	}
}
