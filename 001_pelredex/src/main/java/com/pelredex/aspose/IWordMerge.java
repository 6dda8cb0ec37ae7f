package com.pelredex.aspose;

import java.io.File;
import java.io.OutputStream;

/**
 * Interface para realizar um merge em um arquivo Word e convertendo o mesmo em
 * um pdf
 * 
 *
 */
public interface IWordMerge {

	/**
	 * Adiciona um campo ao merge, para substituir a PALAVRA pelo o valor
	 * 
	 * @param word  palavra para ser substituida
	 * @param value valor para ser colocado no WORD
	 */
	WordMerge addField(String word, Object value);

	/**
	 * Retorna o campo preenchido
	 * 
	 * @param word palavra do campo
	 * @return valor do campo
	 */
	Object get(String word);

	/**
	 * Retorna um arquivo no formato PDF
	 * 
	 * @return retorna o arquivo processado
	 */
	File processToFile();

	/**
	 * Retorna um arquivo no formato PDF
	 * 
	 * @return retorna o array de byte com o arquivo processado
	 */
	byte[] processToByte();

	/**
	 * Processa para um OutputStream
	 * 
	 * @param outputStream destino do PDF
	 */
	void processToStream(OutputStream outputStream);

}
