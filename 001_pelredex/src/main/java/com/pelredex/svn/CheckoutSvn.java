/*
 * Checks out a repository URL into a local folder, either at HEAD or at a chosen revision, with
 * externals fetched and full depth. Each processed path is recorded in the shared log, in LogUtils
 * and in the static progress message in SvnFachada.
 */
package com.pelredex.svn;

import com.pelredex.util.LogUtils;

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

class CheckoutSvn extends BaseSvn {
	private static final long serialVersionUID = -8759154546425267411L;
	public CheckoutSvn(StringBuilder log, String login, String senha) {
		super(log, login, senha);
	}
	/**
	 * Revision 0 stands for HEAD.
	 */
	public void checkout(URL urlOrigem, File pastaTrabalho)throws SVNException {
		checkout(urlOrigem, pastaTrabalho, 0);
	}
	public void checkout(URL urlOrigem, File pastaTrabalho, long revisaoDesejada) throws SVNException {
		logUtil.formatBegin(log,"CHECKOUT");
		SVNUpdateClient updateClient = getUpdateClient();
		updateClient.setIgnoreExternals(false);
		updateClient.setEventHandler(new ISVNEventHandler() {
			public void checkCancelled() throws SVNCancelException {
			}
			// Runs once per checkout event and pauses 2 ms each time, so a checkout of 1,000 items
			// spends at least about two seconds sleeping. An interrupt is printed and the checkout
			// continues.
			public void handleEvent(SVNEvent svnEvent, double progresso) throws SVNException {
				String mensagem = "CHECKOUT: " +svnEvent.getFile().getPath(); 
				SvnFachada.mensagemProcessamento = mensagem;
				logUtil.formatMiddle(log, mensagem);
				LogUtils.generate(mensagem);
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		SVNRevision revisao;
		// 0 selects HEAD. Any other value, such as 1234, is used as both peg and operative
		// revision, so the URL must exist at that revision.
		if (revisaoDesejada == 0) {
			revisao = SVNRevision.HEAD;
		} else {
			revisao = SVNRevision.create(revisaoDesejada);
		}
		// The returned number is the revision actually checked out; with HEAD it is the latest at
		// that moment.
		long revision = updateClient.doCheckout(SVNURL.parseURIEncoded(urlOrigem .toString()), pastaTrabalho, revisao, revisao, SVNDepth.INFINITY, false);
		logUtil.formatMiddle(log,"Revisão: " + revision);
		logUtil.formatEnd(log, "CHECKOUT");
	}
}
