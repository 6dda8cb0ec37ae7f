/*
 * Produces the diff between the repository HEAD and the working state of a file or directory. The
 * diff is written to a temporary file, its text is copied into the log, and it is returned.
 */
package com.pelredex.svn;

import com.pelredex.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNRevision;

class DiffSvn extends BaseSvn {
	private static final long serialVersionUID = -7046346153335029307L;
	public DiffSvn(StringBuilder log, String login, String senha) {
		super(log, login, senha);
	}
	public String diff(File arquivo) throws Exception {
		if (!arquivo.exists()) {
			throw new Exception("Pasta trabalho "+ arquivo.getAbsolutePath()+ " NÃO Localizado ");
		}
		logUtil.formatBegin(log, "DIFF");
		SVNDiffClient diffClient = getDiffClient();
		// Each call creates a new temp file, which is removed only when the JVM exits.
		File arquivoDiff= File.createTempFile("gpd-fx-diff",".txt");
		arquivoDiff.deleteOnExit();
		// The stream is closed before the file is read back, so all diff output is flushed. HEAD
		// is the old side and WORKING the new one, so local additions show as added lines.
		try (OutputStream os = new FileOutputStream(arquivoDiff)) {
			diffClient.doDiff(arquivo, SVNRevision.UNDEFINED,SVNRevision.HEAD, SVNRevision.WORKING,SVNDepth.INFINITY, true, os, null);
		}
		logUtil.formatMiddle(log, FileUtils.content(arquivoDiff));
		logUtil.formatBegin(log, "FIM");
		return FileUtils.content(arquivoDiff);
	}
}
