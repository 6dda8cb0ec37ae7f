/*
 * The order list page. It adds a report menu item and an approve-selected menu, and it forwards
 * the row-level approve to the data page's "aprovar" dynamic action. Bulk approval reloads and
 * saves each selected order and then refills the table, while the report compiles a JRXML into a
 * temporary file and hands it with every order to JasperReportsUtils.
 */
package com.pelredex.exemplo;

import com.pelredex.annotation.ArchDynamicAction;
import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.annotation.ArchMenuActionSelected;
import com.pelredex.annotation.ArchMenuReportExtra;
import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.CrudListAction;
import com.pelredex.util.JasperReportsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;

import org.primefaces.model.StreamedContent;

/**
 * A tela de lista dos pedidos.
 */
@ArchViewScoped
@ArchListActionConfiguration(menusRelatoriosExtra = @ArchMenuReportExtra(title = "label.relatorio", icon = "fa fa-print",
		methodAction = "relatorio"), menusAcoesSelecionado = @ArchMenuActionSelected(title = "label.aprovar", icon = "fa fa-check",
				methodAction = "aprovarSelecionados"))
public class PedidoListaAction extends CrudListAction<Pedido, PedidoFacade> {

	private static final long serialVersionUID = 1L;

	@Override
	public String getPageData() {
		// The data page opened for inclusion and editing.
		return "dados.jsf";
	}

	@ArchDynamicAction(id = "aprovar", title = "label.aprovar")
	public void aprovar(final Pedido pedido) {
		// The id "aprovar" must match the @ArchDynamicAction id on PedidoDadosAction.aprovar.
		callActionDynamic(pedido, "aprovar");
	}

	public void aprovarSelecionados() {
		for (final Pedido pedido : getListaSelecionados()) {
			// Each selected row is reloaded with loadCrud so that the change is made on the loaded
			// entity rather than on the listed row.
			final Pedido carregado = getFacade().loadCrud(pedido.getId());
			carregado.setSituacao("APROVADO");
			getFacade().change(carregado);
		}
		// The table is refilled once after the loop, so that the rows show the new status.
		fillDataModelList();
	}

	/**
	 * O relatório Jasper dos pedidos listados, escrito na resposta.
	 */
	public StreamedContent relatorio(final Pedido pedido) throws IOException, JRException {
		// The JRXML is compiled again on every call into a new temporary file.
		final File jasper = File.createTempFile("pedidos", ".jasper");
		try (InputStream jrxml = getClass().getResourceAsStream("/relatorios/pedidos.jrxml");
				OutputStream saida = new FileOutputStream(jasper)) {
			// try-with-resources closes the output before the path is used, so the compiled report
			// is fully written.
			JasperCompileManager.compileReportToStream(jrxml, saida);
		}
		// The rows come from searchAll, so the report holds every order regardless of the list
		// filter.
		JasperReportsUtils.visualizaJasperEmPdf(jasper.getAbsolutePath(), new ArrayList<>(getFacade().searchAll()),
				new HashMap<>());
		return null;
	}
}
