/*
 * Lists the local changes of a working copy. The status method walks the folder tree through the
 * status client. Its handler keeps only entries whose node status is neither normal nor ignored
 * and whose path SvnUtil.ignora does not reject, turning each into a StatusArquivoForm with the
 * path and the uppercased status text. Each kept entry is also written to the shared log and to
 * SvnFachada's static progress message.
 */
package com.pelredex.svn;

import com.pelredex.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusClient;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public class StatusSvn extends BaseSvn {

	private static final long serialVersionUID = -7046346153335029307L;

	public StatusSvn(StringBuilder log, String login, String senha) {
		super(log, login, senha);
	}

	public List<StatusArquivoForm> status(File pastaTrabalho) throws Exception {

		List<StatusArquivoForm> listaStatusArquivo = new ArrayList<StatusArquivoForm>();

		// A missing folder yields an empty list rather than an error.
		if (!pastaTrabalho.exists()) {
			return listaStatusArquivo;
		}
		try {
			SVNStatusClient statusClient = getStatusClient();
			logUtil.formatBegin(log, "STATUS");
			ISVNStatusHandler statusHandler = new ISVNStatusHandler() {

				@Override
				public void handleStatus(SVNStatus svnStatus)
						throws SVNException {
					// Every visited entry goes to LogUtils, including the ones filtered out below.
					SVNStatusType statusType = svnStatus.getNodeStatus();
					String mensagem = "STATUS: " + svnStatus.getFile().getPath()
							+ " - " + statusType.toString().toUpperCase();
					LogUtils.generate(mensagem);
					if (statusType != SVNStatusType.STATUS_NORMAL
							&& statusType != SVNStatusType.STATUS_IGNORED
							&& !SvnUtil.ignora(svnStatus.getFile())) {
						SvnFachada.mensagemProcessamento = mensagem;
						logUtil.formatMiddle(log, mensagem);
						StatusArquivoForm statusArquivoForm = new StatusArquivoForm();
						statusArquivoForm.setArquivo(svnStatus.getFile()
								.getPath());
						statusArquivoForm.setStatus(statusType.toString()
								.toUpperCase());
						listaStatusArquivo.add(statusArquivoForm);
					}

				}
			};
			// The status is local only: HEAD revision, full depth, the remote, reportAll,
			// includeIgnored and collectParentExternals flags all false, and no changelist filter.
			statusClient.doStatus(pastaTrabalho, SVNRevision.HEAD,
					SVNDepth.INFINITY, false, false, false, false,
					statusHandler, null);
			logUtil.formatBegin(log, "FIM");
		} catch (SVNException e) {
			throw new Exception(e.getMessage());
		}
		return listaStatusArquivo;
	}

}
