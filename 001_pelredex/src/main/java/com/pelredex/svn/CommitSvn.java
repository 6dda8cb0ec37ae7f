/*
 * Commits every local change under a working copy to its repository, first scheduling unversioned
 * items for addition and missing ones for deletion. commit checks the repository, the folder and
 * that the working copy points at exactly the given URL. It then repeats a status scan and a
 * commit until a scan finds nothing to send. The status handler fills listaFile and
 * listaArquivoConflito, which commit reads after each scan; the event handler only reports
 * progress.
 */
package com.pelredex.svn;

import com.pelredex.util.LogUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNCommitClient;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;

class CommitSvn extends BaseSvn {
	private static final long serialVersionUID = -4534594889920110891L;
	/**
	 * Filled by the status handler during a scan; any entry aborts the commit before anything is
	 * sent.
	 */
	private final List<String> listaArquivoConflito = new ArrayList<String>();
	/**
	 * Matched against bare file names, so one entry excludes every file with that name at any
	 * depth.
	 */
	private final Set<String> listaArquivosIgnoradoUsuario = new HashSet<String>();
	private final List<File> listaFile = new ArrayList<File>();
	/**
	 * Collects the new revision from each successful pass, so several passes can record several
	 * revisions.
	 */
	private List<Long> listaRevision = new ArrayList<Long>();
	
	public CommitSvn(StringBuilder log, String login, String senha) {
		super(log, login, senha);
	}
	public void commit(URL urlRepositorio, File pastaTrabalho,Collection<String> listaArquivoIgnora, String comentario) throws Exception {
		if (!existeRepositorio(urlRepositorio)) {
			throw new Exception("Repositório " + urlRepositorio.toString()+ " NÃO Localizado ");
		}
		if (!pastaTrabalho.exists()) {
			throw new Exception("Pasta trabalho "+ pastaTrabalho.getAbsolutePath()+ " NÃO Localizado ");
		}
		listaArquivosIgnoradoUsuario.clear();
		if (listaArquivoIgnora != null) {
			listaArquivosIgnoradoUsuario.addAll(listaArquivoIgnora);
		}
		URL urlWorkingCopy = getRepositorio(pastaTrabalho);
		// URL.equals compares the path including the trailing slash that getRepositorio adds when
		// missing, so urlRepositorio must also end in a slash to match.
		if (!urlWorkingCopy.equals(urlRepositorio)) {
			String mensagem = String.format("Working Copy "+ pastaTrabalho + " não está apontando para URL "+ urlRepositorio);
			throw new Exception(mensagem);
		}
		logUtil.formatBegin(log, "COMMIT");
		// Each pass rescans status, schedules adds and deletes, and commits what it found. The
		// loop ends at a pass that finds nothing, which commits nothing, so ignored files stay out.
		// An out-of-date error triggers an update and another pass; any other error stops the
		// loop.
		do {
			listaFile.clear();
			listaArquivoConflito.clear();
			// Scans locally only (remote false) and reports changed items. The handler runs for
			// each item and fills listaFile and listaArquivoConflito.
			getStatusClient().doStatus(pastaTrabalho, SVNRevision.HEAD,SVNDepth.INFINITY, false, false, false, false, isvnStatusHandler,listaArquivoConflito);
			if (listaArquivoConflito.size() > 0) {
				throw new Exception("Existe(m) arquivo(s) em conflito em "+ listaArquivoConflito.toString());
			}
			File[] arrayFile;
			// An empty scan ends the loop here, before any commit.
			if (listaFile.size() == 0) {
				break;
			} else {
				arrayFile = new File[listaFile.size()];
				int i = 0;
				for (File file : listaFile) {
					arrayFile[i++] = file;
				}
			}
			try {
				SVNCommitClient svnCommitClient = getCommitClient();
				svnCommitClient.setEventHandler(eventHandlerCommit);
				// Runs with force true and infinite depth over the collected paths. A new revision
				// of -1 means no revision was created, and it is not recorded.
				SVNCommitInfo svnCommitInfo = svnCommitClient.doCommit(arrayFile, false, comentario, null, null, false, true, SVNDepth.INFINITY);
				if (svnCommitInfo.getNewRevision() > -1) {
					listaRevision.add(svnCommitInfo.getNewRevision());
				}
			} catch (SVNException svnException) {
				// An out-of-date error is detected by its message text. After the update, the loop
				// continues because listaFile is still non-empty, so the same changes are
				// rescanned and committed on top of the updated copy.
				if (svnException.getMessage().indexOf("is out of date") > -1) {
					UpdateSvn updateSvn= new UpdateSvn(log,login,senha);
					updateSvn.update(urlRepositorio, pastaTrabalho);
				} else {
					// Only the message is kept; the SVN error code and cause are dropped.
					throw new Exception(svnException.getMessage());
				}
			}
		} while (listaFile.size() > 0);
		logUtil.formatMiddle(log, "REVISÃO(ÕES): " + listaRevision.toString());
		logUtil.formatEnd(log, "COMMIT");
	}
	   private ISVNStatusHandler isvnStatusHandler = new ISVNStatusHandler() {
			// The order of checks decides each item. The user ignore list comes first, then normal
			// or incomplete items are skipped, then conflicts, then SvnUtil.ignora, then additions
			// and deletions. Any other status, such as modified, is committed as is. A conflicted
			// item also lands in listaFile, but the non-empty conflict list stops commit before it
			// is used.
			public void handleStatus(SVNStatus status) throws SVNException {
				String mensagem = status.getNodeStatus().toString().toUpperCase()+ ": "+ status.getFile().getAbsolutePath();
				SvnFachada.mensagemProcessamento = mensagem;
				boolean commitArquivo = true;
				if (listaArquivosIgnoradoUsuario.contains(status.getFile().getName())) {
					commitArquivo = false;
					mensagem = "IGNORADO: " + status.getFile();
				} else if (status.getNodeStatus().equals(SVNStatusType.STATUS_NORMAL)|| status.getNodeStatus().equals(SVNStatusType.STATUS_INCOMPLETE)) {
					commitArquivo = false;
				}else if (status.isConflicted()) {
					LogUtils.generate(status.toString());
							listaArquivoConflito.add(status.getFile().getPath()+ "\n");
							mensagem = "CONFLITO: " + status.getFile();
				}else if (SvnUtil.ignora(status.getFile())) {
						mensagem = "IGNORADO: " + status.getFile();
						commitArquivo = false;
				}else if (SVNStatusType.STATUS_UNVERSIONED.equals(status.getNodeStatus())) {
					// Depth EMPTY schedules only the item itself; the contents of an added
					// directory are picked up by a later pass of the loop.
					getWCClient().doAdd(status.getFile(), true, false, false, SVNDepth.EMPTY, false, false);
					mensagem = "ADD: " + status.getFile();
				} else if (SVNStatusType.MISSING.equals(status.getNodeStatus()) || SVNStatusType.STATUS_MISSING.equals(status.getNodeStatus())) {
					// Schedules the missing file for deletion with force and without touching the
					// disk, so the next commit removes it from the repository.
					getWCClient().doDelete(status.getFile(), true, false, false);
					mensagem = "DELETE_PHISICAL: " + status.getFile();
				}
				SvnFachada.mensagemProcessamento = mensagem;
				logUtil.formatMiddle(log,mensagem);
				if (commitArquivo) {
					listaFile.add(status.getFile());
				}
			}
		};
		private ISVNEventHandler eventHandlerCommit = new ISVNEventHandler() {
			public void checkCancelled() throws SVNCancelException {
			}
			public void handleEvent(SVNEvent svnEvent, double progresso) throws SVNException {
				// Events without a local file are not reported.
				if (svnEvent.getFile() != null) {
					String mensagem = "COMMIT: " + svnEvent.getFile();
					SvnFachada.mensagemProcessamento = mensagem;
					logUtil.formatMiddle(log,mensagem);
				}
			}
		};
}
