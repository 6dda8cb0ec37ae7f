/*
 * Static file helpers for normalising folder paths, copying, recursive deletion, moving, reading
 * and writing text or bytes, and creating temporary files. Failures surface in three ways: some
 * methods declare IOException, some wrap it in the unchecked FileException, and save with an
 * InputStream only logs it. Text helpers without an explicit charset use the platform default.
 */
package com.pelredex.util;

import com.pelredex.bundle.BundleUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import javax.enterprise.inject.Vetoed;

@Vetoed
public final class FileUtils {

	private static final int MIL_VINTE_QUATRO = 1024;

	private FileUtils() {

	}

	public static String correctFolderFormat(final String value) {
		// The value must be non-blank, because charAt(length - 1) is read after trimming; on
		// Windows, for example, " C:/dados " becomes C:\dados\ with a trailing separator.
		String newValue = value.trim();
		if (AmbienteUtils.windows()) {
			newValue = newValue.replace("/", "\\");
			if (newValue.charAt(newValue.length() - 1) != '\\') {
				newValue += "\\";
			}
		} else {
			newValue = newValue.replace("\\", "/");
			if (newValue.charAt(newValue.length() - 1) != '/') {
				newValue += "/";
			}
		}
		return newValue;
	}

	public static File folderTemporary() {
		return new File(System.getProperty("java.io.tmpdir"));
	}

	public static void copy(final File arquivoOrigem, final File arquivoDestino) throws IOException {
		copy(arquivoOrigem.getAbsolutePath(), arquivoDestino.getAbsolutePath());
	}

	public static void copy(final String arquivoOrigem, final String arquivoDestino) throws IOException {
		final File origem = new File(arquivoOrigem);
		final File destino = new File(arquivoDestino);
		// The destination is created or truncated, and the loop copies in 1024-byte chunks until
		// read reports the end of the stream.
		try (OutputStream out = new FileOutputStream(destino)) {
			try (InputStream in = new FileInputStream(origem)) {
				final byte[] buf = new byte[MIL_VINTE_QUATRO];
				int len;

				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			}
		}
	}

	public static void remove(final File file) {
		if (file.isDirectory()) {
			final File[] files = file.listFiles();
			// Children are deleted first because a directory can only be deleted once it is empty;
			// the first failed delete throws and stops the walk, leaving the rest in place.
			for (int i = 0; i < files.length; i++) {
				remove(files[i]);
			}
		}
		if (!file.delete()) {
			throw new FileException(BundleUtils.messageBundle("message.erroApagarArquivo"));
		}
	}

	public static void move(final File arquivo, final File pastaDestino) {
		final Path arquivoOrigemPath = arquivo.toPath();
		// The target keeps the source file name inside pastaDestino; Files.move is called without
		// options, so an existing target makes it fail and the IOException is rethrown as
		// FileException.
		final Path pastaDestinoPath = new File(
				pastaDestino.getAbsolutePath() + "/" + arquivo.getName()).toPath();

		LogUtils.generate("MOVENDO " + arquivo.getAbsolutePath() + " PARA "
				+ pastaDestinoPath.toString());
		try {
			Files.move(arquivoOrigemPath, pastaDestinoPath);
		} catch (IOException ex) {
			throw new FileException(ex);
		}
		LogUtils.generate("MOVIDO " + arquivo.getAbsolutePath() + " PARA "
				+ pastaDestinoPath.toString());
	}

	public static String extensao(final File f) {
		String ext = null;
		final String s = f.getName();
		final int i = s.lastIndexOf('.');

		// i > 0 skips names that start with a dot and the upper bound skips a trailing dot, so
		// Foto.JPG gives jpg, while .bashrc and nota. give an empty string, never null.
		if ((i > 0) && (i < (s.length() - 1))) {
			ext = s.substring(i + 1).toLowerCase(Locale.forLanguageTag("pt-BR"));
		}
		if (ext == null) {
			return "";
		}
		return ext;
	}

	public static String content(final File arquivo) throws IOException {
		final FileReader fileReader = new FileReader(arquivo);
		final BufferedReader lerArq = new BufferedReader(fileReader);
		final StringBuilder sb = new StringBuilder();
		String linha;
		linha = lerArq.readLine();
		if (linha != null) {
			sb.append(linha + "\n");
		}
		// Each line gets "\n" appended, so Windows line endings are normalised and a non-empty
		// result always ends with a newline; an empty file yields "".
		while (linha != null) {
			linha = lerArq.readLine();
			if (linha != null) {
				sb.append(linha + "\n");
			}
		}
		fileReader.close();
		return sb.toString();
	}

	public static void save(final File arquivo, final String conteudo) throws IOException {
		final PrintWriter pw = new PrintWriter(arquivo);
		pw.append(conteudo);
		pw.flush();
		pw.close();
	}

	public static void save(final File arquivo, final List<String> lista) throws IOException {
		final PrintWriter pw = new PrintWriter(arquivo);
		for (String conteudo : lista) {
			pw.append(conteudo + "\n");
		}
		pw.flush();
		pw.close();
	}

	/**
	 * The input stream is read to its end but not closed here, so closing it stays with the
	 * caller.
	 */
	public static void save(final File arquivo, final InputStream is) {
		try (OutputStream os = new FileOutputStream(arquivo)) {
			final byte[] bytes = new byte[MIL_VINTE_QUATRO];
			int read;
			while ((read = is.read(bytes)) != -1) {
				os.write(bytes, 0, read);
			}
		} catch (IOException ex) {
			LogUtils.generate(ex);
		}
	}

	public static File createTemporary() throws IOException {
		return File.createTempFile("arch", "arch");
	}

	public static String removeExtension(final File file) {
		// Uses the first dot, unlike extensao, so relatorio.tar.gz becomes relatorio and .env
		// becomes an empty string.
		final int dot = file.getName().indexOf('.');
		if (dot < 0) {
			return file.getName();
		}
		return file.getName().substring(0, dot);
	}

	public static void saveUtf8(final File file, final List<String> dados) throws IOException {
		try (OutputStream os = new FileOutputStream(file)) {
			try (Writer out = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"))) {
				for (String linha : dados) {
					out.write(linha + "\n");
				}
			}
		}
	}

	public static void saveUsAscIi(final File file, final List<String> dados) throws IOException {
		try (OutputStream os = new FileOutputStream(file)) {
			// OutputStreamWriter replaces characters that US-ASCII cannot encode with '?' instead
			// of failing.
			try (Writer out = new BufferedWriter(new OutputStreamWriter(os, "US-ASCII"))) {
				for (String linha : dados) {
					out.write(linha + "\n");
				}
			}
		}
	}

	public static File getFile(final byte[] bytes) throws IOException {
		final File arquivoTemp = File.createTempFile("arch", "getFile");
		save(arquivoTemp, bytes);
		return arquivoTemp;
	}

	public static void save(final File arquivo, final byte[] bytes) {
		try (FileOutputStream fos = new FileOutputStream(arquivo)) {
			fos.write(bytes);
			final FileDescriptor fd = fos.getFD();
			// sync forces the written bytes to the storage device before returning, so getFile
			// hands back a file whose content is already on disk.
			fos.flush();
			fd.sync();
		} catch (IOException ex) {
			throw new FileException(ex);
		}
	}
}
