/*
 * Static string helpers: fixed-width padding, character stripping, first and last word,
 * transliteration through two parallel lookup tables, charset round-trips and small formatters.
 * The methods are independent of one another. alinharTexto and removerCaracter share one
 * normalisation step: blank or null input becomes "", and runs of spaces collapse to one.
 */
package com.pelredex.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Locale;

public class CaracterUtils {

    /**
     * DOIS sizes the output buffer in removeCaracteresEspeciais, since each input char writes at
     * most two. DUZENTOS_CINQUENTA_SEIS is the exclusive upper bound of the table range.
     */
    public static final int DOIS = 2;
    public static final int DUZENTOS_CINQUENTA_SEIS = 256;
    // Replacement characters for codes 32..255 (first and optional second character)
    private static final char[] FIRST_CHAR = " !'#$%&'()*+\\-./0123456789:;<->?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~ E ,f'.++^%S<O Z  ''''.--~Ts>o ZY !C#$Y|$'(a<--(_o+23'u .,1o>113?AAAAAAACEEEEIIIIDNOOOOOXOUUUUyTsaaaaaaaceeeeiiiidnooooo/ouuuuyty".toCharArray();
    /**
     * Parallel to FIRST_CHAR and read at the same index. A space here means no second character is
     * written.
     */
    private static final char[] SECOND_CHAR = "  '         ,                                               \\                                   $  r'. + o  E      ''    M  e     #  =  'C.<  R .-..     ..>424     E E               E E     hs    e e         h     e e     h ".toCharArray();
    private static final String PT_BR = "pt-BR";

    private enum Direcao {

        ESQUERDA, DIREITA
    }

    public static String alinharTextoEsquerda(String texto, int tamanho) {
        return alinharTexto(texto, tamanho, " ", Direcao.ESQUERDA);
    }

    public static String alinharTextoEsquerda(String texto, int tamanho, String letra) {
        return alinharTexto(texto, tamanho, letra, Direcao.ESQUERDA);
    }

    public static String alinharTextoDireita(String texto, int tamanho) {
        return alinharTexto(texto, tamanho, " ", Direcao.DIREITA);
    }

    public static String alinharTextoDireita(String texto, int tamanho, String letra) {
        return alinharTexto(texto, tamanho, letra, Direcao.DIREITA);
    }

    /**
     * Null or blank input becomes "". Double spaces collapse, and the text is trimmed only while
     * collapsing. Dots, slashes and hyphens are dropped, the text is cut to tamanho, then caracter
     * pads it on the right (ESQUERDA) or on the left (DIREITA). Example: ("12.345-6", 8, "0",
     * DIREITA) gives "123456" and then "00123456". The loops add tamanho minus the text length
     * copies, so a caracter longer than one char makes the result longer than tamanho.
     */
    private static String alinharTexto(String value, int tamanho, String caracter, Direcao direcao) {
	String texto = value;
	if (texto == null || "".equals(texto.trim())) {
	    texto = "";
	}

	while (texto.contains("  ")) {
	    texto = texto.replaceAll("  ", " ").trim();
	}

	texto = texto.replaceAll("[./-]", "");

	if (texto.length() > tamanho) {
	    texto = texto.substring(0, tamanho);
	}

	StringBuilder sb = new StringBuilder(texto);
	if (direcao == Direcao.ESQUERDA) {
	    for (int i = sb.length(); i < tamanho; i++) {
		sb.append(caracter);
	    }
	} else {
	    for (int i = sb.length(); i < tamanho; i++) {
		sb.insert(0, caracter);
	    }
	}

	return sb.toString();
    }

    /**
     * caracteres becomes the body of a regex character class, so it must be valid inside [...].
     * Example: ("12.345/6", "./") gives "123456".
     */
    public static String removerCaracter(String value, String caracteres) {
	String texto = value;
	if (texto == null || "".equals(texto.trim())) {
	    texto = "";
	}

	while (texto.contains("  ")) {
	    texto = texto.replaceAll("  ", " ").trim();
	}

	texto = texto.replaceAll("[" + caracteres + "]", "").trim();
	return texto;
    }

    /**
     * Inserts a hyphen before the last character, so "12345" becomes "1234-5". An empty string
     * makes substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    public static String formatarIM(String numero) {
	if (numero == null) {
	    return "";
	}
	return numero.substring(0, numero.length() - 1) + "-" + numero.substring(numero.length() - 1, numero.length());
    }

    /**
     * Keeps every char that Character.isDigit accepts, which includes non-ASCII digits. A null
     * value throws NullPointerException.
     */
    public static String somenteNumero(String value) {
	StringBuilder numbers = new StringBuilder("");
	for (char ch : value.toCharArray()) {
	    if (Character.isDigit(ch)) {
		numbers.append(Character.toString(ch));
	    }
	}
	return numbers.toString();
    }

    /**
     * Only a space at index 1 or later splits the text. Text with no space, or with only a leading
     * space, is returned unchanged. Example: "ab cd" gives "ab".
     */
    public static String primeiraPalavra(String texto) {
	String primeiraPalavra = texto;
	int posicaoEspaco = primeiraPalavra.indexOf(' ');
	if (posicaoEspaco > 0) {
	    primeiraPalavra = primeiraPalavra.substring(0, posicaoEspaco);
	}
	return primeiraPalavra;
    }

    /**
     * Returns the text after the last space, so "a b c" gives "c". When the only space is at index
     * 0, the text is returned as is.
     */
    public static String ultimaPalavra(String texto) {
	String ultimaPalavra = texto;
	int posicaoEspaco = ultimaPalavra.lastIndexOf(' ');
	if (posicaoEspaco > 0) {
	    ultimaPalavra = ultimaPalavra.substring(posicaoEspaco + 1, ultimaPalavra.length());
	}
	return ultimaPalavra;
    }

    public static String formataLikeSql(String conteudo) {
	// All-digit input, as judged by NumberUtils.containsOnlyNumber, goes through Long to drop
	// leading zeros, so "007" becomes "7". Any other input is lowercased with the pt-BR locale.
	if (NumberUtils.containsOnlyNumber(conteudo)) {
	    Long numero = new Long(conteudo);
	    return numero.toString();
	}
	return conteudo.toLowerCase(Locale.forLanguageTag(PT_BR));
    }

    /**
     * Spaces and tabs become a single space. Codes 33 to 255 are replaced by the table entries at
     * index aChar - 32, so code 65 reads index 33 of both tables. Other control chars and codes
     * from 256 up are dropped.
     */
    public static String removeCaracteresEspeciais(String str) {
	char[] chars = str.toCharArray();
	StringBuilder ret = new StringBuilder(chars.length * DOIS);
	for (int i = 0; i < chars.length; i++) {
	    char aChar = chars[i];
	    if (((aChar == ' ') || (aChar == '\t'))) {
		ret.append(' ');
	    } else if ((aChar > ' ') && (aChar < DUZENTOS_CINQUENTA_SEIS)) {
		if (FIRST_CHAR[(aChar - 32)] != ' ') {
		    ret.append(FIRST_CHAR[(aChar - 32)]);
		}
		if (SECOND_CHAR[(aChar - 32)] != ' ') {
		    ret.append(SECOND_CHAR[(aChar - 32)]);
		}
	    }
	}
	return ret.toString();
    }

    /**
     * str.getBytes() uses the platform default charset, as does the final String constructor, so
     * the result depends on the JVM default encoding. Between those steps the bytes are decoded as
     * UTF-8 and re-encoded as ISO-8859-1.
     */
    public static String uTF8toISO(String str) {
	Charset utf8 = Charset.forName("UTF-8");
	Charset iso = Charset.forName("ISO-8859-1");
	ByteBuffer inputBuffer = ByteBuffer.wrap(str.getBytes());
	CharBuffer data = utf8.decode(inputBuffer);
	ByteBuffer outputBuffer = iso.encode(data);
	byte[] outputData = outputBuffer.array();
	return new String(outputData);
    }

    /**
     * The reverse conversion: decode as ISO-8859-1, encode as UTF-8, and build the String from the
     * first limit() bytes only.
     */
    public static String iSOtoUTF8(String str) {
	Charset utf8charset = Charset.forName("UTF-8");
	Charset iso88591charset = Charset.forName("ISO-8859-1");
	ByteBuffer inputBuffer = ByteBuffer.wrap(str.getBytes());
	CharBuffer data = iso88591charset.decode(inputBuffer);
	ByteBuffer outputBuffer = utf8charset.encode(data);
	byte[] outputData = outputBuffer.array();
	return new String(outputData, 0, outputBuffer.limit());
    }

    /**
     * Lowercases only the first char with the pt-BR locale. An empty value makes substring(0, 1)
     * throw.
     */
    public static String firstCaracterLowerCase(String value) {
	return (value.substring(0, 1).toLowerCase(Locale.forLanguageTag(PT_BR)).concat(value.substring(1)));
    }

    /**
     * Removes every span from "<" to the next ">"; null gives "".
     */
    public static String removeHtmlTags(String value) {
	return value == null ? "" : value.replaceAll("\\<[^>]*>", "").trim();
    }

    /**
     * Joins size copies, so ("ab", 3) gives "ababab" and size 0 gives "". The "" + value
     * concatenation turns a null value into "null", and a negative size makes nCopies throw
     * IllegalArgumentException.
     */
    public static String replicate(String value, int size) {
	return String.join("", Collections.nCopies(size, "" + value));
    }

    /**
     * Logs two sample conversions through LogUtils.warning.
     */
    public static void main(String... args) {
	LogUtils.warning(somenteNumero("123ABCabc..0.456789ç.;,askfj"));
	LogUtils.warning("123ABCabc..0.456789ç.;,askfj".toLowerCase(Locale.forLanguageTag(PT_BR)));
    }
}
