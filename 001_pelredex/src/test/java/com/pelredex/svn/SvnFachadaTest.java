/*
 * Drives one working copy through a full cycle against a local repository created in a temporary
 * folder. The steps are checkout, commit, status, diff, branch copy, switch, merge, remote delete
 * and a selective commit, and the operation log is checked last. The status helper turns
 * listaArquivoNaoComitado into a map from file name to status, so each step asserts the exact set
 * of pending changes.
 */
package com.pelredex.svn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;

/**
 * Working copies of a local repository through SvnFachada.
 */
class SvnFachadaTest {

	@TempDir
	Path dir;

	@Test
	void workingCopyLifecycle() throws Exception {
		final File repositorio = dir.resolve("repo").toFile();
		SVNRepositoryFactory.createLocalRepository(repositorio, true, false);
		final String raiz = "file://localhost" + repositorio.getAbsolutePath();
		// Creates trunk and branches directly in the repository in one commit, so trunk exists and
		// branches/f1 does not for the assertions below.
		SVNClientManager.newInstance().getCommitClient().doMkDir(new SVNURL[] {
				SVNURL.parseURIEncoded(raiz + "/trunk"), SVNURL.parseURIEncoded(raiz + "/branches") }, "estrutura");
		// The trailing slashes matter: getRepositorio is later compared with branch by URL
		// equality.
		final URL trunk = new URL(raiz + "/trunk/");
		final URL branch = new URL(raiz + "/branches/f1/");
		final Path wc = dir.resolve("wc");
		final SvnFachada svn = new SvnFachada("ana", "segredo");

		assertTrue(svn.existeRepositorio(trunk));
		assertFalse(svn.existeRepositorio(branch));

		svn.checkout(trunk, wc.toFile());
		Files.writeString(wc.resolve("a.txt"), "linha 1\n");
		Files.writeString(wc.resolve("b.txt"), "b\n");
		Files.writeString(wc.resolve("cfg.properties"), "porta=1\n");
		Files.createDirectories(wc.resolve("build"));
		Files.writeString(wc.resolve("build/saida.txt"), "gerado\n");
		// A null ignore list commits everything, including the new file in build/. The empty
		// status shows that unversioned files were added.
		svn.commit(trunk, wc.toFile(), null, "inicial");
		assertEquals(Map.of(), status(svn, wc));

		// local changes: modify, add, delete
		Files.writeString(wc.resolve("a.txt"), "linha 1 alterada\n");
		Files.writeString(wc.resolve("c.txt"), "c\n");
		Files.delete(wc.resolve("b.txt"));
		assertEquals(Map.of("a.txt", "MODIFIED", "c.txt", "UNVERSIONED", "b.txt", "MISSING"), status(svn, wc));
		final String diferenca = svn.diferencaArquivo(wc.resolve("a.txt").toString());
		assertTrue(diferenca.contains("-linha 1\n") && diferenca.contains("+linha 1 alterada"), diferenca);
		// This commit adds the unversioned c.txt and deletes the missing b.txt, leaving nothing
		// pending.
		svn.commit(trunk, wc.toFile(), null, "alteracoes");
		assertEquals(Map.of(), status(svn, wc));

		// branch, switch, change on the branch, back to trunk and merge
		svn.copy(trunk, branch, "branch f1");
		svn.switchSvn(branch, wc.toFile());
		assertEquals(branch, svn.getRepositorio(wc.toFile()));
		Files.writeString(wc.resolve("c.txt"), "c do branch\n");
		svn.commit(branch, wc.toFile(), null, "no branch");
		svn.switchSvn(trunk, wc.toFile());
		// Back on trunk, c.txt has trunk's content, so the branch change has not reached trunk
		// before the merge.
		assertEquals("c\n", Files.readString(wc.resolve("c.txt")));
		svn.merge(branch, wc.toFile());
		assertEquals("c do branch\n", Files.readString(wc.resolve("c.txt")));
		svn.commit(trunk, wc.toFile(), null, "merge f1");
		// Deletes the branch URL in the repository itself, without touching the working copy.
		svn.delete(branch, "remove f1");
		assertFalse(svn.existeRepositorio(branch));

		// a file the caller asks to ignore stays out of the commit
		Files.writeString(wc.resolve("a.txt"), "linha 2\n");
		Files.writeString(wc.resolve("cfg.properties"), "porta=2\n");
		svn.commit(trunk, wc.toFile(), List.of("cfg.properties"), "sem configuracao");
		// Only a.txt went in; the ignored file keeps its local change.
		assertEquals(Map.of("cfg.properties", "MODIFIED"), status(svn, wc));
		// the next commit ignores only what its own caller passes
		svn.commit(trunk, wc.toFile(), null, "com configuracao");
		assertEquals(Map.of(), status(svn, wc));

		assertTrue(svn.getLog().toString().contains("COMMIT"));
		// limpaLog empties the log. The next status call writes a STATUS entry, so the log records
		// every operation, not only commits.
		svn.limpaLog();
		assertEquals("", svn.getLog().toString());
		status(svn, wc);
		assertTrue(svn.getLog().toString().contains("STATUS"), svn.getLog().toString());
	}

	private static Map<String, String> status(final SvnFachada svn, final Path wc) throws Exception {
		// toMap throws on duplicate keys, so two pending files with the same name in different
		// folders would make this helper fail.
		return svn.listaArquivoNaoComitado(wc.toFile()).stream()
				.collect(Collectors.toMap(s -> new File(s.getArquivo()).getName(), StatusArquivoForm::getStatus));
	}
}
