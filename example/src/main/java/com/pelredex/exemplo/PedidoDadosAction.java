/*
 * The order data page. It extends CrudDataAction with the items detail and client selection,
 * prefills new orders, and provides an "aprovar" dynamic action that persists the new status and
 * returns to the list.
 */
package com.pelredex.exemplo;

import com.pelredex.annotation.ArchDynamicAction;
import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.CrudDataAction;
import com.pelredex.util.JavaScriptUtils;

import javax.inject.Inject;

/**
 * A tela de dados do pedido, com os itens no detalhe.
 */
@ArchViewScoped
public class PedidoDadosAction extends CrudDataAction<Pedido, PedidoFacade> {

	private static final long serialVersionUID = 1L;

	@Inject
	private ItemPedidoDetalhe itens;

	@Inject
	private ClienteSelecaoAction clienteSelecao;

	@Override
	public String getPageList() {
		// This is the page that aprovar's success message redirects to.
		return "lista.jsf";
	}

	public ItemPedidoDetalhe getItens() {
		return itens;
	}

	/**
	 * O cliente do código digitado, pela pesquisa de lookup.
	 */
	public void pesquisaCliente() {
		// The lookup must run first, because getUnicoRetorno reads the result this call just
		// stored.
		clienteSelecao.pesquisaCodigoLookup();
		getEntity().setCliente(clienteSelecao.getUnicoRetorno());
	}

	/**
	 * O cliente escolhido no diálogo de seleção.
	 */
	public void selecionaCliente(final Cliente cliente) {
		clienteSelecao.selecionaRegistroTable(cliente);
		getEntity().setCliente(cliente);
	}

	/**
	 * Preparado pela tela de lista antes de abrir a inclusão.
	 */
	@Override
	public void processaInicializacaoInclusao() {
		// Every new order starts with this description.
		getEntity().setDescricao("Pedido novo");
	}

	@ArchDynamicAction(id = "aprovar", title = "label.aprovar")
	public void aprovar() {
		getEntity().setSituacao("APROVADO");
		// The change is persisted before the redirect, so the list page shows the new status.
		getFacade().change(getEntity());
		JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
	}
}
