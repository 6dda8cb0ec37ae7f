/*
 * Decides whether a changed path lies in a build-output folder so that StatusSvn can drop it:
 * ignora tries the folder names dist, bin, build, target and overlays in turn, logging and
 * returning true on the first match.
 */
package com.pelredex.svn;

import com.pelredex.util.LogUtils;

import java.io.File;

public class SvnUtil {

	public static boolean ignora(File arquivo) {

		if (ignoraPastaArquivo(arquivo, "dist")) {
			LogUtils.generate("############## IGNORANDO "
					+ arquivo.getAbsolutePath() + " ###################");
			return true;
		} else if (ignoraPastaArquivo(arquivo, "bin")) {
			LogUtils.generate("############## IGNORANDO "
					+ arquivo.getAbsolutePath() + " ###################");
			return true;
		} else if (ignoraPastaArquivo(arquivo, "build")) {
			LogUtils.generate("############## IGNORANDO "
					+ arquivo.getAbsolutePath() + " ###################");
			return true;
		} else if (ignoraPastaArquivo(arquivo, "target")) {
			LogUtils.generate("############## IGNORANDO "
					+ arquivo.getAbsolutePath() + " ###################");
			return true;
		} else if (ignoraPastaArquivo(arquivo, "overlays")) {
			LogUtils.generate("############## IGNORANDO "
					+ arquivo.getAbsolutePath() + " ###################");
			return true;
		}
		return false;
	}

	private static boolean ignoraPastaArquivo(File arquivo, String nomePasta) {
		// Matches the name as a whole path segment, but a /resources/ folder before the first
		// occurrence of the name cancels the match: for /proj/src/main/resources/bin/x the
		// resources index is 14 and bin is at 25, so 14 > 25 fails and the file is kept.
		if (((arquivo.getAbsolutePath().endsWith("/" + nomePasta) || arquivo
				.getAbsolutePath().contains("/" + nomePasta + "/")))
				&& (!arquivo.getAbsolutePath().contains("/resources/") || arquivo
						.getAbsolutePath().indexOf("/resources/") > arquivo
						.getAbsolutePath().indexOf(nomePasta))) {
			return true;
		}
		// The same test with Windows separators.
		if (((arquivo.getAbsolutePath().endsWith("\\" + nomePasta) || arquivo
				.getAbsolutePath().contains("\\" + nomePasta + "\\")))
				&& (!arquivo.getAbsolutePath().contains("\\resources\\") || arquivo
						.getAbsolutePath().indexOf("\\resources\\") > arquivo
						.getAbsolutePath().indexOf(nomePasta))) {
			return true;
		}
		return false;

	}

}
