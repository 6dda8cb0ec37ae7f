/*
 * Contract for a report that keeps named parameters and describes its titles, filter, grouping and
 * ordering. It supplies the rows and produces either downloadable content or a PDF file.
 */
package com.pelredex.report;

import com.pelredex.exception.ValidationException;
import com.pelredex.type.FileType;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;

import org.primefaces.model.StreamedContent;

public interface IReportBase extends Serializable {

    void adicionaParametro(String chave, Object conteudo);

    void removeParametro(String chave);

    Object getParametro(String chave);

    void limpaParametros();

    String nomeArquivoPdf();

    String nomeArquivoJasper();

    String descricaoAgrupamento();

    String tituloPrimeiraLinha();

    String tituloSegundaLinha();

    String descricaoFiltro();

    String descricaoOrdenacao();

    StreamedContent geraRelatorio();

    Collection<?> selecionaDadosRelatorio();

    File geraPdf();

    /**
     * Defaults to PDF unless an implementation overrides it; ReportBase uses this value to choose
     * between PDF and XLSX export.
     */
    default FileType tipoArquivo() {
        return FileType.PDF;
    }

    void validacaoAntesProcessar() throws ValidationException;
}
