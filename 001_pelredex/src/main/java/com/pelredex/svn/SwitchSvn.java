/*
 * Switches an existing working copy to another repository URL. switchSvn checks the URL and the
 * folder, then installs an event handler that logs each affected path and publishes it as
 * SvnFachada's progress message. It then runs the switch at HEAD and logs the resulting revision,
 * followed by an end marker.
 */
package com.pelredex.svn;

import java.io.File;
import java.net.URL;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

class SwitchSvn extends BaseSvn {

	private static final long serialVersionUID = -7046346153335029307L;

	public SwitchSvn(StringBuilder log, String login, String senha) {
		super(log, login, senha);
	}

	public void switchSvn(URL urlRepositorio, File pastaTrabalho)
			throws Exception {
		// Throws a plain Exception before the working copy is touched if the URL is not found or
		// the folder is missing.
		if (!this.existeRepositorio(urlRepositorio))
			throw new Exception("Repositório " + urlRepositorio.toString()
					+ " NÃO Localizado ");
		if (!pastaTrabalho.exists())
			throw new Exception("Pasta trabalho "
					+ pastaTrabalho.getAbsolutePath() + " NÃO Localizado ");
		SVNUpdateClient updateClient = this.getUpdateClient();
		updateClient.setEventHandler(new ISVNEventHandler() {
			public void checkCancelled() throws SVNCancelException {
			}

			public void handleEvent(SVNEvent svnEvent, double arg1)
					throws SVNException {
				// Each event becomes a "SWITCH: path" line in the shared log and in the static
				// progress field.
				String mensagem = "SWITCH: " + svnEvent.getFile().getPath();
				logUtil.formatMiddle(log, mensagem);
				SvnFachada.mensagemProcessamento = mensagem;
				try {
					// Pauses 2 ms per event, so a long switch takes longer in proportion; an
					// interrupt is only printed and the switch goes on.
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		updateClient.setEventHandler(new ISVNEventHandler() {
			public void checkCancelled() throws SVNCancelException {
			}

			public void handleEvent(SVNEvent svnEvent, double arg1)
					throws SVNException {
				String mensagem = "SWITCH: " + svnEvent.getFile().getPath();
				logUtil.formatMiddle(log, mensagem);
				SvnFachada.mensagemProcessamento = mensagem;
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		logUtil.formatBegin(log, "SWITCH");
		updateClient.setEventHandler(new ISVNEventHandler() {
			public void checkCancelled() throws SVNCancelException {
			}

			public void handleEvent(SVNEvent svnEvent, double arg1)
					throws SVNException {
				String mensagem = "SWITCH: " + svnEvent.getFile().getPath();
				logUtil.formatMiddle(log, mensagem);
				SvnFachada.mensagemProcessamento = mensagem;
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		logUtil.formatBegin(log, "SWITCH");
		// Peg and target revision are both HEAD with full depth; the two false flags disallow
		// unversioned obstructions and leave the working copy depth as it is. The returned value
		// is the revision the copy now points at.
		long numeroRevisao = updateClient.doSwitch(pastaTrabalho, SVNURL
				.parseURIEncoded(urlRepositorio.toString()), SVNRevision.HEAD,
				SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
		logUtil.formatMiddle(log, "REVISÃO(ÕES) " + numeroRevisao);
		logUtil.formatBegin(log, "FIM");

	}

}
