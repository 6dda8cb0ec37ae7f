/*
 * Ordered list of LineAspose rows that ReplaceTable turns into a Word table, one row per line in
 * insertion order.
 */
package com.pelredex.aspose;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Classe que representa a tabela
 * 
 *
 */
public class TableAspose {

	private final Collection<LineAspose> listLine = new ArrayList<>();

	public TableAspose addLine(LineAspose line) {
		this.listLine.add(line);
		return this;
	}

	public Collection<LineAspose> getListLine() {
		return listLine;
	}

}
