/*
 * Creates a server-side copy of a repository URL at HEAD under a new URL, in one commit with the
 * given comment. It first checks that the source exists and the destination does not. Progress
 * events go to the shared log and to SvnFachada's static message. A summary block with both URLs
 * and the new revision is written only once the copy has succeeded.
 */
package com.pelredex.svn;

import java.net.URL;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNCopyClient;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNRevision;

class CopySvn extends BaseSvn {
	private static final long serialVersionUID = -6504391246130847233L;
	public CopySvn(StringBuilder log, String login, String senha) {
		super(log, login, senha);
	}
	public void copy(URL urlOrigem, URL urlDestino, String comentario) throws Exception {
		if (!existeRepositorio(urlOrigem)) {
			throw new Exception("Repositório " + urlOrigem.toString()+ " NÃO Localizado ");
		}
		if (existeRepositorio(urlDestino)) {
			throw new Exception("Repositório " + urlDestino.toString()  + " JÁ existe ");
		}
		// Peg UNDEFINED with HEAD as the revision copies the source as it is at the latest
		// revision.
		SVNCopySource svnCopySource= new SVNCopySource(SVNRevision.UNDEFINED,SVNRevision.HEAD, SVNURL.parseURIEncoded(urlOrigem.toString()));
		 SVNCopySource[] svnCopySources = new SVNCopySource[] { svnCopySource};
		 SVNCopyClient svnCopyClient = getCopyClient();
		 svnCopyClient.setEventHandler(new ISVNEventHandler() {
			public void checkCancelled() throws SVNCancelException {
			}
			public void handleEvent(SVNEvent svnEvent, double progresso) throws SVNException {
				if (svnEvent != null && svnEvent.getFile() != null&& svnEvent.getFile().getPath() != null) {
					String mensagem = "COPY: " + svnEvent.getFile().getPath(); 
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
		 // isMove false keeps the source, and makeParents false requires the destination's parent
		 // to exist. failWhenDstExists true makes the copy fail if the destination appeared after
		 // the check above.
		 SVNCommitInfo svnCommiInfo = svnCopyClient.doCopy(svnCopySources,SVNURL.parseURIEncoded(urlDestino.toString()),false, false,true, comentario,null);
		 logUtil.formatBeginMiddleEnd(log, "COPY", new String[]{"URL ORIGEM: " + urlOrigem.toString() ,"URL DESTINO: " + urlDestino.toString(),"REVISÃO: " + svnCommiInfo.getNewRevision()});
	}
}
