/*
 * Fills compiled Jasper reports from a list of beans, each bean acting as one report row through
 * JRBeanCollectionDataSource. Two methods write the result as PDF or XLS straight into the current
 * JSF response and then call responseComplete, so JSF renders no page after it. The third writes a
 * PDF to a temporary file and returns its path. Errors are logged or shown as a message, never
 * thrown.
 */
package com.pelredex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.enterprise.inject.Vetoed;
import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

@Vetoed
public final class JasperReportsUtils {

	public static void visualizaJasperEmPdf(final String nomeArquivoJasper, final List<?> listaDados,
			final Map<String, Object> parametros) {
		final FacesContext facesContext = FacesContext.getCurrentInstance();
		final HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();

		try {

			final ServletOutputStream streamDeSaida = response.getOutputStream();
			final JRDataSource dados = new JRBeanCollectionDataSource(listaDados);
			final JasperPrint impressoraJasper = JasperFillManager.fillReport(nomeArquivoJasper, parametros, dados);
			response.setContentType("application/pdf");
			// inline asks the browser to display the PDF rather than download it.
			response.setHeader("Content-disposition", "inline; filename=\"relatorio.pdf\"");
			JasperExportManager.exportReportToPdfStream(impressoraJasper, streamDeSaida);

			facesContext.responseComplete();
		} catch (JRException |IOException e) {
			LogUtils.generate(e);
		}
	}

	public static void visualizaJasperEmExcel(final String nomeArquivoJasper, final List<?> listaDados,
			final Map<String, Object> parametros) {
		final FacesContext facesContext = FacesContext.getCurrentInstance();
		final HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();

		try {
			final ServletOutputStream streamDeSaida = response.getOutputStream();
			response.setContentType("application/vnd.ms-excel");
			response.setHeader("Content-disposition", "attachments; filename=\"relatorio.xls\"");
			final JRDataSource dados = new JRBeanCollectionDataSource(listaDados);
			final JasperPrint impressoraJasper = JasperFillManager.fillReport(nomeArquivoJasper, parametros, dados);

			final JRXlsExporter exporter = new JRXlsExporter();

			exporter.setParameter(JRXlsExporterParameter.JASPER_PRINT, impressoraJasper);
			exporter.setParameter(JRXlsExporterParameter.OUTPUT_STREAM, streamDeSaida);
			// Each report page becomes its own sheet, and cell backgrounds are forced to white.
			exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.TRUE);
			exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
			exporter.exportReport();

			facesContext.responseComplete();
		} catch (JRException |IOException e) {
			LogUtils.generate(e);
		}
	}

	public static String geraArquivoPDF(final List<?> lista, final String nomeRelatorio,
			final Map<String, Object> parametros) {

		@SuppressWarnings("unchecked")
		final Map<String, Object> parametrosGeral = (Map<String, Object>) JsfUtils.getAtributoAplicacao("parametrosRelatorio");

		// Application-wide parameters are copied into the caller's map, overwriting equal keys, so
		// parametros must be mutable whenever parametrosRelatorio is set.
		if (parametrosGeral != null) {
			final Set<String> listaChave = parametrosGeral.keySet();
			for (String chave : listaChave) {
				parametros.put(chave, parametrosGeral.get(chave));
			}
		}

		try {
			final String arquivo =  JsfUtils.retornaDiretorio("relatorios") + nomeRelatorio + ".jasper";
			final InputStream relatorio;
			// A .jasper file in the relatorios directory takes precedence; the classpath copy
			// under /relatorios/ is used only when that file is absent.
			if (new File(arquivo).exists()) {
				relatorio = new FileInputStream(arquivo);
			} else {
				relatorio = JsfUtils.class.getResourceAsStream("/relatorios/" + nomeRelatorio + ".jasper");
			}
			if (relatorio == null) {
				// A missing classpath resource yields null, which is turned into a JRException so
				// it reaches the same error-message path.
				throw new JRException("Não foi possivel localizar o relatorio " + nomeRelatorio + ".jasper");
			}
			final JasperPrint impressoraJasper = JasperFillManager.fillReport(relatorio, parametros,
				new JRBeanCollectionDataSource(lista));

			// createTempFile rejects prefixes shorter than three characters, so nomeRelatorio
			// needs at least three.
			final File file = File.createTempFile(nomeRelatorio, ".pdf");

			JasperExportManager.exportReportToPdfFile(impressoraJasper, file.getAbsolutePath());
			relatorio.close();

			return file.getAbsolutePath();
		} catch (IOException | JRException ex) {
			// On any failure the error is shown to the user and the method falls through to return
			// null.
			JavaScriptUtils.showMessageHeaderError("", ex.getMessage());
		}
		return null;
	}
}
