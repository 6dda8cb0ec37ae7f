/*
 * Reintegrates a repository branch into an existing local working copy: merge checks that the URL
 * exists and the folder is present, attaches an event handler that writes each touched path to the
 * shared log and to the static progress message on SvnFachada, runs the reintegrate merge from
 * HEAD, and appends a summary block only after the merge returns.
 */
package com.pelredex.svn;

import java.io.File;
import java.net.URL;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNRevision;

class MergeSvn extends BaseSvn {

	private static final long serialVersionUID = 7512633402234527489L;

	public MergeSvn(StringBuilder log, String login, String senha) {
		super(log, login, senha);
	}

	public void merge(final URL url, File pastaTrabalho) throws Exception {
		// Both checks throw before any client is configured, so a bad URL or missing folder adds
		// nothing to the log.
		if (!this.existeRepositorio(url))
			throw new Exception("Repositório " + url.toString()
					+ " NÃO localizado");
		if (!pastaTrabalho.exists())
			throw new Exception("Pasta de trabalho "
					+ pastaTrabalho.getAbsolutePath() + " NÃO localizado");
		SVNDiffClient diffClient = this.getDiffClient();
		diffClient.setEventHandler(new ISVNEventHandler() {
			public void checkCancelled() throws SVNCancelException {
			}

			public void handleEvent(SVNEvent svnEvent, double arg1)
					throws SVNException {
				// Events that carry no file path are dropped instead of being logged.
				if (svnEvent == null || svnEvent.getFile() == null
						|| svnEvent.getFile().getPath() == null)
					return;
				String mensagem = "MERGE: " + svnEvent.getFile().getPath();
				logUtil.formatMiddle(log, mensagem);
				SvnFachada.mensagemProcessamento = mensagem;
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		diffClient.doMergeReIntegrate(
				SVNURL.parseURIEncoded(url.toString()), SVNRevision.HEAD,
				pastaTrabalho, false);
		logUtil.formatBeginMiddleEnd(log, "MERGE", new String[] {
				"URL: " + url, "PASTA: " + pastaTrabalho });
	}

}
