/*
 * Shared base for JasperReports reports. Subclasses supply the rows, titles, descriptions and the
 * compiled .jasper path; this class merges them into one parameter map, fills the report from a
 * bean collection and exports it. geraRelatorio validates first, exports to PDF or XLSX according
 * to tipoArquivo, and wraps the temp file as PrimeFaces StreamedContent. geraPdf skips validation
 * and always writes a PDF file. Failures end in a null result rather than an exception.
 */
package com.pelredex.report;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.ValidationException;
import com.pelredex.type.FileType;
import com.pelredex.util.JavaScriptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

public abstract class ReportBase implements IReportBase {

    /**
     * The map lives as long as the report object: caller parameters stay until removed or cleared.
     * The six keys written during filling overwrite any caller value with the same name.
     */
    private Map<String, Object> parametros = new HashMap<>();

    @Override
    public void adicionaParametro(final String chave, final Object conteudo) {
        parametros.put(chave, conteudo);
    }

    @Override
    public Object getParametro(final String chave) {
        return parametros.get(chave);
    }

    @Override
    public void removeParametro(final String chave) {
        parametros.remove(chave);
    }

    @Override
    public void limpaParametros() {
        parametros.clear();
    }

    @Override
    public StreamedContent geraRelatorio() {

        try {

            validacaoAntesProcessar();

            JasperPrint impressoraJasper = processaDadosJasper();

            // Null means there were no rows, and the warning has already been shown to the user.
            if (impressoraJasper == null) {
                return null;
            }

            if (tipoArquivo() == FileType.PDF) {

                // File.createTempFile needs a prefix of at least three characters, so a shorter
                // nomeArquivoPdf throws and the generic catch returns null.
                File arquivoPdfGeracao = File.createTempFile(nomeArquivoPdf(), ".pdf");
                InputStream pdfStream = new FileInputStream(arquivoPdfGeracao.getAbsolutePath());

                JasperExportManager.exportReportToPdfFile(impressoraJasper, arquivoPdfGeracao.getAbsolutePath());

                return new DefaultStreamedContent(pdfStream, "application/pdf", nomeArquivoPdf() + ".pdf");

            } else if (tipoArquivo() == FileType.EXCEL) {

                File arquivoPdfGeracao = File.createTempFile(nomeArquivoPdf(), ".xlsx");
                // try-with-resources closes the workbook stream before the file is reopened for
                // reading below.
                try (OutputStream outputStream = new FileOutputStream(arquivoPdfGeracao.getAbsolutePath())) {

                    JRXlsxExporter jrXlsExporter = new JRXlsxExporter();
                    jrXlsExporter.setParameter(JRXlsExporterParameter.JASPER_PRINT, impressoraJasper);
                    jrXlsExporter.setParameter(JRXlsExporterParameter.OUTPUT_STREAM, outputStream);
                    jrXlsExporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
                    jrXlsExporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
                    jrXlsExporter.exportReport();
                }

                InputStream pdfStream = new FileInputStream(arquivoPdfGeracao.getAbsolutePath());

                return new DefaultStreamedContent(pdfStream, FileType.EXCEL.getContentType(), nomeArquivoPdf() + ".xlsx");
            }

        } catch (ValidationException ex) {
            // Validation failures become header error messages on the page instead of an
            // exception.
            JavaScriptUtils.showMessageHeaderError(ex.getListaExcecao());
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Reached when tipoArquivo is neither PDF nor EXCEL.
        return null;
    }

    /**
     * Unlike geraRelatorio, this does not call validacaoAntesProcessar and ignores tipoArquivo.
     * Any exception is printed and null is returned.
     */
    @Override
    public File geraPdf() {

        try {

            JasperPrint impressoraJasper = processaDadosJasper();

            File arquivoPdfGeracao = File.createTempFile(nomeArquivoPdf(), ".pdf");

            JasperExportManager.exportReportToPdfFile(impressoraJasper, arquivoPdfGeracao.getAbsolutePath());

            return arquivoPdfGeracao;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private JasperPrint processaDadosJasper() throws JRException {

        Collection<?> listaDados = selecionaDadosRelatorio();

        // An empty collection shows a warning and yields null instead of an empty report.
        if (listaDados.size() == 0) {
            JavaScriptUtils.showMessageHeaderWarning("", BundleUtils.messageBundle("message.naoExisteDadosImpressao"));
            return null;
        }

        parametros.put("tituloPrimeiraLinha", tituloPrimeiraLinha());
        parametros.put("tituloSegundaLinha", tituloSegundaLinha());
        parametros.put("filtro", descricaoFiltro());
        parametros.put("agrupamento", descricaoAgrupamento());
        parametros.put("ordenacao", descricaoOrdenacao());
        // The value is the bundle label, then ': ', then the current local time formatted as
        // dd/MM/yyyy HH:mm.
        parametros.put("dataHoraEmissao",
            BundleUtils.messageBundle("label.dataHoraEmissao") + ": " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));

        JRDataSource dados = new JRBeanCollectionDataSource(listaDados);

        // fillReport with a String loads the compiled report from that file path and uses one bean
        // from listaDados per row.
        return JasperFillManager.fillReport(nomeArquivoJasper(), parametros, dados);
    }
}
