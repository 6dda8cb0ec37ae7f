/*
 * Exercises FileUtils and ZipUtils in a temporary folder. It covers saving, reading, copying and
 * removing files, and a zip round trip. It also checks that an entry whose path leaves the target
 * folder is refused, and that nested entries without their own folder entries are extracted. The
 * zip helper builds a one-entry archive with any entry name.
 */
package com.pelredex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Files and zip archives.
 */
class FileZipUtilsTest {

	@TempDir
	Path dir;

	@Test
	void saveReadCopyZipAndRemove() throws IOException {
		final File pasta = dir.resolve("dados").toFile();
		pasta.mkdir();
		final File arquivo = new File(pasta, "nota.txt");
		FileUtils.save(arquivo, "linha 1\r\nlinha 2");
		// content gives \n line endings and adds a final break, though the saved text used \r\n
		// and had none at the end.
		assertEquals("linha 1\nlinha 2\n", FileUtils.content(arquivo));

		final File copia = new File(pasta, "copia.txt");
		FileUtils.copy(arquivo, copia);
		assertEquals("linha 1\nlinha 2\n", FileUtils.content(copia));

		final File zip = dir.resolve("nota.zip").toFile();
		ZipUtils.compacta(zip, arquivo);
		final File destino = dir.resolve("extraido").toFile();
		destino.mkdir();
		ZipUtils.descompacta(zip, destino);
		assertEquals("linha 1\nlinha 2\n", FileUtils.content(new File(destino, "nota.txt")));

		// remove deletes a folder that still holds files.
		FileUtils.remove(pasta);
		assertFalse(pasta.exists());
	}

	@Test
	void zipEntryEscapingTheFolderIsRefused() throws IOException {
		final File zip = zip("mal.zip", "../fora.txt");
		final File destino = dir.resolve("destino").toFile();
		destino.mkdir();

		assertThrows(IOException.class, () -> ZipUtils.descompacta(zip, destino));
		// Beyond the exception, nothing may have been written outside destino.
		assertFalse(dir.resolve("fora.txt").toFile().exists());

		// Compressing a file that does not exist fails with FileException rather than IOException.
		assertThrows(FileException.class, () -> ZipUtils.compacta(dir.resolve("nada.zip").toFile(), dir.resolve("nada.txt").toFile()));
	}

	@Test
	void zipEntryInASubfolderWithoutItsFolderEntry() throws IOException {
		final File destino = dir.resolve("sub").toFile();
		destino.mkdir();

		// The archive has no a/ or a/b/ entries, so descompacta has to create the parent folders
		// itself.
		ZipUtils.descompacta(zip("sub.zip", "a/b/nota.txt"), destino);
		// The entry holds "x"; content adds the final line break.
		assertEquals("x\n", FileUtils.content(new File(destino, "a/b/nota.txt")));
	}

	/**
	 * An archive of one entry holding "x".
	 */
	private File zip(final String nome, final String entrada) throws IOException {
		final File zip = dir.resolve(nome).toFile();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			zos.putNextEntry(new ZipEntry(entrada));
			zos.write("x".getBytes());
			zos.closeEntry();
		}
		return zip;
	}
}
