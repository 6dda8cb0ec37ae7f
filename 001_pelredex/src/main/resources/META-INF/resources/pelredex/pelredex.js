/*
 * Mensagens da página chamadas pelo framework (util/JavaScriptUtils): a caixa de mensagem do
 * corpo, com os botões de cancelar e de voltar ao sistema, e o aviso de processamento.
 */
function pelredexCaixa(id) {
	var caixa = document.getElementById(id);
	if (!caixa) {
		caixa = document.createElement('div');
		caixa.id = id;
		document.body.appendChild(caixa);
	}
	return caixa;
}

function pelredexMensagem(tipo, pagina, mensagem, detalhe, rotuloCancelar, rotuloVoltar) {
	var caixa = pelredexCaixa('pelredexMensagem');
	caixa.className = 'pelredex-mensagem pelredex-' + tipo;
	caixa.innerHTML = '';
	var titulo = document.createElement('p');
	titulo.className = 'pelredex-titulo';
	titulo.textContent = mensagem;
	caixa.appendChild(titulo);
	if (detalhe) {
		var texto = document.createElement('p');
		texto.textContent = detalhe;
		caixa.appendChild(texto);
	}
	var cancelar = document.createElement('button');
	cancelar.type = 'button';
	cancelar.id = 'pelredexCancelar';
	cancelar.textContent = rotuloCancelar;
	cancelar.onclick = function() {
		caixa.style.display = 'none';
	};
	caixa.appendChild(cancelar);
	var voltar = document.createElement('button');
	voltar.type = 'button';
	voltar.id = 'pelredexVoltar';
	voltar.textContent = rotuloVoltar;
	voltar.onclick = function() {
		if (pagina) {
			window.location.href = pagina;
		} else {
			caixa.style.display = 'none';
		}
	};
	caixa.appendChild(voltar);
	caixa.style.display = 'block';
}

function showMessageBodySuccessNoRedirect(mensagem, detalhe, rotuloCancelar, rotuloVoltar) {
	pelredexMensagem('sucesso', null, mensagem, detalhe, rotuloCancelar, rotuloVoltar);
}

function showMessageBodySuccessRedirect(pagina, mensagem, detalhe, rotuloCancelar, rotuloVoltar) {
	pelredexMensagem('sucesso', pagina, mensagem, detalhe, rotuloCancelar, rotuloVoltar);
}

function showMessageBodyWarningNoRedirect(mensagem, detalhe, rotuloCancelar, rotuloVoltar) {
	pelredexMensagem('advertencia', null, mensagem, detalhe, rotuloCancelar, rotuloVoltar);
}

function showMessageBodyWarningRedirect(pagina, mensagem, detalhe, rotuloCancelar, rotuloVoltar) {
	pelredexMensagem('advertencia', pagina, mensagem, detalhe, rotuloCancelar, rotuloVoltar);
}

function showMessageBodyErrorNoRedirect(mensagem, detalhe, rotuloCancelar, rotuloVoltar) {
	pelredexMensagem('erro', null, mensagem, detalhe, rotuloCancelar, rotuloVoltar);
}

function showMessageBodyErrorRedirect(pagina, mensagem, detalhe, rotuloCancelar, rotuloVoltar) {
	pelredexMensagem('erro', pagina, mensagem, detalhe, rotuloCancelar, rotuloVoltar);
}

function showMessageProcess(esconderBotao, rotulo) {
	var aviso = pelredexCaixa('pelredexProcessando');
	aviso.textContent = rotulo || '';
	aviso.style.display = 'block';
}

function hideMessageProcess(fecharCaixa) {
	pelredexCaixa('pelredexProcessando').style.display = 'none';
	if (fecharCaixa) {
		pelredexCaixa('pelredexMensagem').style.display = 'none';
	}
}
