/*
 * Loads a Word template, collects marker values by name and writes the merged document as a PDF.
 * Values wait in a map until a process method runs execute. Execute finds each #NAME marker in the
 * document and replaces it with text, an image or a table, depending on the value's type. The
 * three constructors differ only in how they read the template, and each first applies the Aspose
 * license if one is found on the classpath. Replacement edits the loaded document in place, so
 * repeated process calls work on the already merged document.
 */
package com.pelredex.aspose;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;
import com.aspose.words.ControlChar;
import com.aspose.words.Document;
import com.aspose.words.License;
import com.aspose.words.SaveFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Classe para trocar palavras chave#PALAVRA no WORD.
 * 
 *
 */
public class WordMerge implements IWordMerge {

	private static final String QRCODE = "qrcode";

	private static final String BRASAO = "brasao";

	private Document document;

	/**
	 * Each key is a marker name without the leading #; a later addField with the same name
	 * replaces the earlier value.
	 */
	private Map<String, Object> parameters = new HashMap<>();

	/**
	 * Instancia um WordMerge
	 * 
	 * @param inputStream
	 */
	public WordMerge(InputStream inputStream) {
		try {
			this.license();
			this.document = new Document(inputStream);
		} catch (Exception ex) {
			throw new WordMergeException(ex);
		}

	}

	public WordMerge(byte[] bytes) {
		try {
			this.license();
			// The bytes pass through a temporary file, which the finally block deletes whether or
			// not loading succeeds.
			File file = File.createTempFile("arch", "wordmerge");
			try {
				FileUtils.save(file, bytes);
				this.document = new Document(file.getAbsolutePath());
			} finally {
				file.delete();
			}
		} catch (Exception ex) {
			LogUtils.generate(ex);
			throw new WordMergeException(ex);
		}
	}

	/**
	 * Instancia um WordMerge
	 * 
	 * @param file
	 */
	public WordMerge(String file) {
		try {
			this.license();
			this.document = new Document(file);
		} catch (Exception ex) {
			throw new WordMergeException(ex);
		}

	}

	/**
	 * Retorna um arquivo no formato PDF
	 * 
	 * @return retorna o array de byte com o arquivo processado
	 */
	@Override
	public byte[] processToByte() {

		// Markers are replaced before saving, so the PDF shows the merged values.
		this.execute();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			this.document.save(bos, SaveFormat.PDF);
		} catch (Exception e) {
			throw new WordMergeException(e);
		}

		return bos.toByteArray();
	}

	@Override
	public File processToFile() {
		try {
			// The caller receives and owns this temporary PDF; it is not deleted here.
			File file = File.createTempFile("wordMerge", ".pdf");
			try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
				fileOutputStream.write(processToByte());
				return file;
			}
		} catch (IOException ex) {
			throw new WordMergeException(ex);
		}

	}

	/**
	 * Processa para um OutputStream
	 * 
	 * @param outputStream
	 */
	@Override
	public void processToStream(OutputStream outputStream) {

		try {
			this.execute();
			// The stream is written but not closed; closing it is left to the caller.
			this.document.save(outputStream, SaveFormat.PDF);
		} catch (Exception ex) {
			throw new WordMergeException(ex);
		}
	}

	private void execute() {
		try {
			// Longest keys go first, so a marker like #NOMEPAI is replaced before #NOME could
			// match its prefix and leave PAI behind.
			for (String key : parameters.keySet().stream().sorted(Comparator.comparingInt(String::length).reversed())
					.collect(Collectors.toList())) {
				Object value = parameters.get(key);

				// A null value clears the marker by replacing it with empty text.
				if (value == null) {
					value = "";
				}

				String hashtag = "#" + key;
				// Markers are matched in upper case and, below, in lower case, using the locale
				// from BundleUtils. As a result, keys that differ only in case target the same
				// marker.
				hashtag = hashtag.toUpperCase(BundleUtils.getLocale());

				// These two keys are always treated as image paths, whatever the type of their
				// value.
				if (key.equalsIgnoreCase(BRASAO) || key.equalsIgnoreCase(QRCODE)) {
					adicionaBrasaoQrCode(key, value, hashtag);
				} else if (value instanceof ImageAspose) {
					ReplaceImage substituirImagem = new ReplaceImage((ImageAspose) value);
					this.document.getRange().replace(Pattern.compile(hashtag), substituirImagem, false);
					this.document.getRange().replace(Pattern.compile(hashtag.toLowerCase(BundleUtils.getLocale())),
							substituirImagem, false);
				} else if (value instanceof TableAspose) {
					ReplaceTable replaceTable = new ReplaceTable(this.document, (TableAspose) value);
					this.document.getRange().replace(Pattern.compile(hashtag), replaceTable, false);
					this.document.getRange().replace(Pattern.compile(hashtag.toLowerCase(BundleUtils.getLocale())),
							replaceTable, false);
				} else if (value instanceof LocalDate) {
					String valorEmString = ((LocalDate) value).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
							.replace("\n", ControlChar.LINE_BREAK);
					this.document.getRange().replace(hashtag, valorEmString, false, false);
					this.document.getRange().replace(hashtag.toLowerCase(BundleUtils.getLocale()), valorEmString, false,
							false);
				} else {
					// Newlines in the value become Word line breaks, so multi-line text stays
					// inside the same paragraph.
					String valorEmString = value.toString().replace("\n", ControlChar.LINE_BREAK);
					this.document.getRange().replace(hashtag, valorEmString, false, false);
					this.document.getRange().replace(hashtag.toLowerCase(BundleUtils.getLocale()), valorEmString, false,
							false);
				}

			}

		} catch (Exception ex) {
			throw new WordMergeException(ex);
		}
	}

	private void adicionaBrasaoQrCode(String key, Object value, String hashtag) throws Exception {
		ImageAspose img;
		// An empty value leaves the marker text in the document; otherwise the value must be a
		// String path, since it is cast below.
		if (!value.toString().isEmpty()) {
			// qrcode images get a width of 145 and a height of 120; brasao keeps the ImageAspose
			// defaults of 43 by 42.
			if (key.equalsIgnoreCase(QRCODE))
				img = new ImageAspose().withFile((String) value).withWidth("145").withHeight("120");
			else
				img = new ImageAspose().withFile((String) value);
			ReplaceImage substituirImagem = new ReplaceImage(img);
			this.document.getRange().replace(Pattern.compile(hashtag), substituirImagem, false);
			this.document.getRange().replace(Pattern.compile(hashtag.toLowerCase(BundleUtils.getLocale())),
					substituirImagem, false);
		}
	}

	@Override
	public WordMerge addField(String name, Object value) {
		this.parameters.put(name, value);
		return this;
	}

	@Override
	public Object get(String name) {
		return this.parameters.get(name);
	}

	private void license() {
		try {

			// The license file is looked up at the classpath root and applied only when the
			// resource resolves to an existing file.
			URL url = this.getClass().getResource("/Aspose.Words.lic");

			File licenseFile = new File(url.getPath());
			// Aproveita para configurar a licensa do Aspose
			if (licenseFile.exists()) {
				new License().setLicense(licenseFile.getAbsolutePath());
			}
		} catch (Exception ex) {
			throw new WordMergeException(ex);
		}
	}

}
