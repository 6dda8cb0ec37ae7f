/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text of a document, paragraph by paragraph (bodies, tables, headers and footers), for find
 * and replace. A match may span runs; its replacement goes into the run where it starts.
 */
public class Range {

	private final Document document;

	Range(final Document document) {
		this.document = document;
	}

	public int replace(final String oldValue, final String newValue, final boolean isMatchCase, final boolean isMatchWholeWord)
			throws Exception {
		String expressao = Pattern.quote(oldValue);
		if (isMatchWholeWord) {
			expressao = "\\b" + expressao + "\\b";
		}
		final Pattern pattern = Pattern.compile(expressao, isMatchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		return substitui(pattern, args -> {
			args.setReplacement(newValue);
			return ReplaceAction.REPLACE;
		}, true);
	}

	/**
	 * With isForward false, this stub reverses the order of the matches within each paragraph but
	 * still visits the paragraphs from first to last, unlike Aspose.Words, which replaces across
	 * the whole range from its end to its start.
	 */
	public int replace(final Pattern pattern, final IReplacingCallback handler, final boolean isForward) throws Exception {
		return substitui(pattern, handler, isForward);
	}

	private int substitui(final Pattern pattern, final IReplacingCallback handler, final boolean isForward) throws Exception {
		final List<Paragraph> paragrafos = new ArrayList<>();
		for (final Section secao : document.getSections()) {
			secao.paragrafos(paragrafos);
		}
		int substituicoes = 0;
		for (final Paragraph paragrafo : paragrafos) {
			final List<int[]> achados = new ArrayList<>();
			final Matcher matcher = pattern.matcher(texto(paragrafo));
			while (matcher.find()) {
				achados.add(new int[] { matcher.start(), matcher.end() });
			}
			if (!isForward) {
				Collections.reverse(achados);
			}
			int deslocamento = 0;
			for (final int[] achado : achados) {
				if (paragrafo.getParentNode() == null) {
					break;
				}
				final int inicio = achado[0] + deslocamento;
				final int fim = achado[1] + deslocamento;
				final ReplacingArgs args = new ReplacingArgs(runEm(paragrafo, inicio), "");
				if (handler.replacing(args) == ReplaceAction.REPLACE) {
					troca(paragrafo, inicio, fim, args.getReplacement());
					substituicoes++;
					if (isForward) {
						deslocamento += args.getReplacement().length() - (fim - inicio);
					}
				}
			}
		}
		return substituicoes;
	}

	private static List<Run> runs(final Paragraph paragrafo) {
		final List<Run> runs = new ArrayList<>();
		paragrafo.forEach(filho -> {
			if (filho instanceof Run) {
				runs.add((Run) filho);
			}
		});
		return runs;
	}

	private static String texto(final Paragraph paragrafo) {
		final StringBuilder texto = new StringBuilder();
		runs(paragrafo).forEach(run -> texto.append(run.getText()));
		return texto.toString();
	}

	private static Run runEm(final Paragraph paragrafo, final int posicao) {
		int inicio = 0;
		for (final Run run : runs(paragrafo)) {
			if (posicao < inicio + run.getText().length()) {
				return run;
			}
			inicio += run.getText().length();
		}
		return null;
	}

	/**
	 * Removes [inicio, fim) from the runs and puts the replacement where the match starts.
	 */
	private static void troca(final Paragraph paragrafo, final int inicio, final int fim, final String substituto) {
		int posicao = 0;
		boolean inserido = false;
		for (final Run run : runs(paragrafo)) {
			final String texto = run.getText();
			final int de = Math.max(inicio, posicao) - posicao;
			final int ate = Math.min(fim, posicao + texto.length()) - posicao;
			if (de < ate || (!inserido && inicio >= posicao && inicio < posicao + texto.length())) {
				run.setText(texto.substring(0, de) + (inserido ? "" : substituto) + texto.substring(Math.max(de, ate)));
				inserido = true;
			}
			posicao += texto.length();
		}
	}
}
