/*
 * Deletes a URL directly in the repository as one commit with the given comment, without a working
 * copy, after checking that the URL exists. Events are mirrored to the log and to SvnFachada's
 * static progress message. A summary with the URL and the resulting revision is appended after the
 * commit returns.
 */
package com.pelredex.svn;

import java.net.URL;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNCommitClient;
import org.tmatesoft.svn.core.wc.SVNEvent;

class DeleteSvn extends BaseSvn {
	private static final long serialVersionUID = -5194625034163786062L;

	public DeleteSvn(StringBuilder log, String login, String senha) {
		super(log, login, senha);
	}

	public void delete(URL urlRepositorio, String comentario) throws Exception {
		if (!existeRepositorio(urlRepositorio)) {
			throw new Exception("Repositório " + urlRepositorio.toString()+ " NÃO localizado");
		}
		SVNURL[] arraySvnUrl = new SVNURL[] { SVNURL.parseURIEncoded(urlRepositorio.toString()) };
		SVNCommitClient svnCommitClient = getCommitClient();
		svnCommitClient.setEventHandler(new ISVNEventHandler() {
			public void checkCancelled() throws SVNCancelException {
			}
			public void handleEvent(SVNEvent svnEvent, double progresso) throws SVNException {
				// Events with no local file or path are skipped; each reported event pauses 2 ms.
				if (svnEvent.getFile() != null&& svnEvent.getFile().getPath() != null) {
					String mensagem = "DELETE_PHISICAL: " + svnEvent.getFile().getPath();
					logUtil.formatMiddle(log, mensagem);
					SvnFachada.mensagemProcessamento = mensagem;
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// All URLs in the array go into one commit; here there is just one.
		SVNCommitInfo svnCommitInfo = svnCommitClient.doDelete(arraySvnUrl, comentario);
		logUtil.formatBeginMiddleEnd(log, "DELETE_PHISICAL", new String[] { "URL: "+ urlRepositorio,"REVISÃO(ÕES): " + svnCommitInfo.getNewRevision() });
	}
}
