/*
 * Brings a working copy up to the repository's HEAD: update validates the URL and the folder,
 * attaches a handler that logs each updated path and publishes it as SvnFachada's progress
 * message, then runs the update and logs the revision reached.
 */
package com.pelredex.svn;

import java.io.File;
import java.net.URL;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

class UpdateSvn extends BaseSvn {

	private static final long serialVersionUID = 1196865122154368792L;

	public UpdateSvn(StringBuilder log, String login, String senha) {
		super(log, login, senha);
	}

	public void update(URL urlRepositorio, File pastaTrabalho) throws Exception {
		if (!this.existeRepositorio(urlRepositorio))
			throw new Exception("Repositório " + urlRepositorio.toString()
					+ " NÃO Localizado ! ");
		if (!pastaTrabalho.exists())
			throw new Exception("Pasta de trabalhado "
					+ pastaTrabalho.getAbsolutePath() + " NÃO Localizado ! ");
		SVNUpdateClient updateClient = this.getUpdateClient();
		updateClient.setEventHandler(new ISVNEventHandler() {
			public void checkCancelled() throws SVNCancelException {
			}

			public void handleEvent(SVNEvent svnEvent, double arg1)
					throws SVNException {
				String mensagem = "UPDATE: " + svnEvent.getFile().getPath();
				logUtil.formatMiddle(log, mensagem);
				SvnFachada.mensagemProcessamento = mensagem;
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		// Externals definitions are followed, so external folders are updated along with the main
		// tree.
		updateClient.setIgnoreExternals(false);
		logUtil.formatBegin(log, "UPDATE");
		// Full depth; the two true flags let unversioned files already in the way stay without
		// failing the update, and make the depth sticky.
		long numeroRevisao = updateClient.doUpdate(pastaTrabalho,
				SVNRevision.HEAD, SVNDepth.INFINITY, true, true);
		logUtil.formatMiddle(log, "REVISÃO(ÕES) " + numeroRevisao);
		logUtil.formatBegin(log, "FIM");
	}
}
