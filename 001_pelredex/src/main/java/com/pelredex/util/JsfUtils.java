package com.pelredex.util;

import com.pelredex.type.FileType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;

import javax.enterprise.context.RequestScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.Flash;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.primefaces.context.RequestContext;

/**
 * Classe auxiliar para tratar as informações da aplicação, juntamente com
 * utilizações do JSF.
 *
 */
@RequestScoped
public final class JsfUtils {

	/**
	 * Every member is static. Each one reads the FacesContext of the current thread, so it has to
	 * run inside a JSF request.
	 */
	private JsfUtils() {

	}

	/**
	 * Obtém os parametros recuperados através da URL.
	 *
	 * @return {@link String}
	 */
	public static String getQueryString() {

		// Returns null outside a JSF request, and also when the URL has no query string.
		if (FacesContext.getCurrentInstance() != null && FacesContext.getCurrentInstance().getExternalContext() != null
				&& FacesContext.getCurrentInstance().getExternalContext().getRequest() != null) {
			HttpServletRequest request = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest());
			return request.getQueryString();
		}

		return null;
	}

	/**
	 * Obtém um atributo da aplicação do {@link ServletContext}.
	 *
	 * @param classe classe do tipo.
	 * @param nome Nome do atributo na aplicação.
	 * @param <T> Classe do tipo.
	 * @return {@link T}
	 */
	public static <T> T getAtributoAplicacao(Class<T> classe, String nome) {

		// There is no guard here, unlike the single-argument overload. A value of another type
		// makes classe.cast throw ClassCastException.
		HttpServletRequest request = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest());
		Object retorno = request.getServletContext().getAttribute(nome);

		if (retorno == null) {
			return null;
		}

		return classe.cast(retorno);
	}

	/**
	 * Obtém um atributo da aplicação do {@link ServletContext}.
	 *
	 * @param nome Nome do atributo na aplicação.
	 * @param <T> Classe do tipo.
	 * @return {@link T}
	 */
	public static <T> T getAtributoAplicacao(String nome) {

		if (FacesContext.getCurrentInstance() != null && FacesContext.getCurrentInstance().getExternalContext() != null
				&& FacesContext.getCurrentInstance().getExternalContext().getRequest() != null) {
			HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
			// getSession() creates a session if the request has none. The servlet context reached
			// here is the same application-wide one.
			Object retorno = request.getSession().getServletContext().getAttribute(nome);
			if (retorno == null) {
				return null;
			}
			// This is an unchecked cast. A wrong T fails only where the caller assigns the result.
			return (T) retorno;
		}

		return null;
	}

	/**
	 * Seta de uma atributo na aplicação do {@link ServletContext}.
	 *
	 * @param nome Nome do atributo na aplicação.
	 * @param valor Valor do atributo.
	 */
	public static void setAtributoAplicacao(String nome, Object valor) {

		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		request.getSession().getServletContext().setAttribute(nome, valor);
	}

	/**
	 * Obtém um atributo da sessão do {@link HttpSession}
	 *
	 * @param classe classe do tipo.
	 * @param nome Nome do atributo na sessão.
	 * @param <T> Classe do tipo.
	 * @return {@link T}
	 */
	public static <T> T getAtributoSessao(Class<T> classe, String nome) {

		HttpServletRequest request = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest());
		Object retorno = request.getSession().getAttribute(nome);

		if (retorno == null) {
			return null;
		}
		return classe.cast(retorno);
	}

	/**
	 * Obtém um atributo da sessão do {@link HttpSession}
	 *
	 * @param nome Nome do atributo na sessão.
	 * @param <T> Classe do tipo a ser retornado.
	 * @return {@link T}
	 */
	public static <T> T getAtributoSessao(String nome) {

		if (FacesContext.getCurrentInstance() != null && FacesContext.getCurrentInstance().getExternalContext() != null
				&& FacesContext.getCurrentInstance().getExternalContext().getRequest() != null
				&& (((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession()) != null) {
			HttpSession sessao = (((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession());
			Object retorno = sessao.getAttribute(nome);
			if (retorno == null) {
				return null;
			}
			return (T) retorno;
		}
		return null;
	}

	/**
	 * Obtém um atributo da requisição do {@link HttpServletRequest}
	 *
	 * @param nome Nome do atributo na requisição.
	 * @param <T> Classe do tipo a ser retornado.
	 * @return {@link T}
	 */
	public static <T> T getAtributoRequisicao(String nome) {

		if (FacesContext.getCurrentInstance() != null && FacesContext.getCurrentInstance().getExternalContext() != null
				&& FacesContext.getCurrentInstance().getExternalContext().getRequest() != null) {
			HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
			Object retorno = request.getAttribute(nome);
			if (retorno == null) {
				return null;
			}
			return (T) retorno;
		}

		return null;
	}

	/**
	 * Obtém um parâmetro da requisição do {@link HttpServletRequest}
	 *
	 * @param nome Nome do parâmetro na requisição.
	 * @param <T> Classe do tipo a ser retornado.
	 * @return {@link T}
	 */
	public static <T> T getParametroRequisicao(String nome) {

		if (FacesContext.getCurrentInstance() != null && FacesContext.getCurrentInstance().getExternalContext() != null
				&& FacesContext.getCurrentInstance().getExternalContext().getRequest() != null) {
			HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
			// getParameter always yields a String, so any T other than String fails at the
			// caller's assignment.
			Object retorno = request.getParameter(nome);
			if (retorno == null) {
				return null;
			}
			return (T) retorno;
		}

		return null;
	}

	/**
	 * Obtém um parâmetro da requisição pelo mapa de parâmetros do JSF.
	 *
	 * @param nome Nome do parâmetro na requisição.
	 * @param <T> Classe do tipo a ser retornado.
	 * @return {@link T}
	 */
	public static <T> T getAtributo(String nome) {

		if (FacesContext.getCurrentInstance() != null && FacesContext.getCurrentInstance().getExternalContext() != null) {

			// This reads the JSF request parameter map, whose values are Strings. It does not read
			// request attributes.
			Object retorno = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(nome);
			if (retorno == null) {
				return null;
			}
			return (T) retorno;
		}

		return null;
	}

	/**
	 * Seta um atributo da requisição do {@link HttpServletRequest}
	 *
	 * @param nome Nome do atributo na requisição.
	 * @param valor Valor do atributo na requisição.
	 */
	public static void setAtributoRequisicao(String nome, Object valor) {

		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		request.setAttribute(nome, valor);
	}

	/**
	 * Seta um atributo da sessão do {@link HttpSession}
	 *
	 * @param nome Nome do atributo na sessão.
	 * @param valor Valor do atributo na sessão.
	 */
	public static void setAtributoSessao(String nome, Object valor) {

		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		request.getSession().setAttribute(nome, valor);
	}

	/**
	 * Obtém o atributo específico da Sessão
	 *
	 * @param classe classe do tipo.
	 * @param nome Nome do atributo na sessão.
	 * @param <T> Classe do tipo.
	 * @return {@link T}
	 */
	public static <T> Collection<T> getAtributoListaSessao(Class<T> classe, String nome) {

		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		// This is an unchecked cast of whatever is stored under the name.
		Collection<T> retorno = (Collection<T>) request.getSession().getAttribute(nome);

		if (retorno == null) {
			// The empty list is immutable, so callers cannot add to it.
			return Collections.emptyList();
		}

		return CollectionUtils.transform(classe, retorno);
	}

	/**
	 * Obtém a sessão.
	 *
	 * @return {@link HttpSession}
	 */
	public static HttpSession getSession() {

		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		return request.getSession();
	}

	/**
	 * Obtém a url inicial da aplicação.
	 *
	 * @return {@link String}
	 */
	public static String getContextPath() {

		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		return request.getContextPath();
	}

	/**
	 * Redirecionar uma página passada como parâmetro.
	 *
	 * @param pagina pagina
	 */
	public static void redirect(String pagina) {

		FacesContext faces = FacesContext.getCurrentInstance();
		ExternalContext context = faces.getExternalContext();

		try {
			context.redirect(pagina);
		} catch (IOException ex) {
			// The failure is logged and shown as an error toast, and is not passed on to the
			// caller.
			LogUtils.generate(ex);
			JavaScriptUtils.showMessageHeaderError("", ex.getMessage());
		}
	}

	/**
	 * Obtém o objeto flash.
	 *
	 * @return {@link Flash}
	 */
	public static Flash getFlash() {

		FacesContext instance = FacesContext.getCurrentInstance();
		ExternalContext exec = instance.getExternalContext();

		return exec.getFlash();
	}

	/**
	 * Pula a fases do JSF.
	 */
	public static void pulaFasesJsf() {

		// Once the current phase ends, JSF jumps straight to Render Response. Validation, model
		// update and action invocation are skipped.
		FacesContext.getCurrentInstance().renderResponse();
	}

	/**
	 * Removendo parametro definido
	 *
	 * @param chave chave
	 */
	public static void removeAtributoSessao(String chave) {
		getSession().removeAttribute(chave);
	}

	/**
	 * Setando atributo no JSF, tipo uma Page Session.
	 *
	 * @param chave chave
	 * @param conteudo conteudo
	 */
	public static void setAtributoFlash(String chave, Object conteudo) {

		// Flash entries survive the next redirect and are then discarded.
		FacesContext.getCurrentInstance().getExternalContext().getFlash().put(chave, conteudo);
	}

	/**
	 * Obtendo parametro setado atributo no JSF, tipo uma Page Session.
	 *
	 * @param chave chave
	 * @return {@link Object}
	 */
	public static Object getAtributoFlash(String chave) {
		return FacesContext.getCurrentInstance().getExternalContext().getFlash().get(chave);
	}

	/**
	 * Download de arquivos.
	 *
	 * @param arquivo arquivo
	 * @param nomeArquivo nomeArquivo
	 * @param arquivoType tipo do aruivo.
	 */
	public static void downloadArquivo(File arquivo, String nomeArquivo, FileType arquivoType) {

		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();

		response.setContentType(arquivoType.getContentType());
		// The name is placed between the double quotes exactly as given.
		response.setHeader("Content-Disposition", "attachment;filename=\"" + nomeArquivo + "\"");

		try (FileInputStream in = new FileInputStream(arquivo)) {
			try (OutputStream out = response.getOutputStream()) {
				// The buffer is sized to the whole file, so a normal read fills it in one pass. A
				// zero-length file gives a zero-length buffer: read returns 0 and nothing is
				// written.
				byte[] buf = new byte[(int) arquivo.length()];
				int count;
				while ((count = in.read(buf)) > 0) {
					out.write(buf, 0, count);
				}
				out.flush();
				// This stops JSF from rendering a page after the file bytes.
				context.responseComplete();
			}
		} catch (IOException e) {
			// Errors are only logged, and the caller gets no signal of failure.
			LogUtils.generate(e);
		}
	}

	/**
	 * Download de arquivos.
	 *
	 * @param arquivo Arquivo de bytes.
	 * @param nomeArquivo Nome do Arquivo
	 * @param arquivoType Tipo do arquivo
	 */
	public static void download(byte[] arquivo, String nomeArquivo, FileType arquivoType) {

		try {
			File tempFile = FileUtils.getFile(arquivo);

			downloadArquivo(tempFile, nomeArquivo, arquivoType);
		} catch (IOException ex) {
			throw new FileException(ex);
		}
	}

	/**
	 * Recuperação do diretório de arquivos de recursos utilizados pela
	 * aplicacaçõo.
	 *
	 * @param diretorio diretorio atual
	 * @return {@link String}
	 */
	public static String retornaDiretorio(String diretorio) {
		ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();

		ServletContext ctx = (ServletContext) externalContext.getContext();
		// getRealPath returns null when the resource has no filesystem path, and concatenation
		// then produces "null/". The fallback uses the container temp directory. For example,
		// "relatorios" gives ".../relatorios/" normally, and "<tempdir>/relatorios/" on fallback.
		String realPath = ctx.getRealPath(diretorio) + "/";
		if ("null/".equals(realPath)) {
			realPath = (ctx.getAttribute("javax.servlet.context.tempdir")).toString() + "/" + diretorio + "/";
		}
		return realPath;
	}

	/**
	 * Resolve uma expressão do JSF.
	 *
	 * @param expression Exprese que será resolvida.
	 * @return {@link Object}
	 */
	public static Object resolveExpressionLanguage(final String expression) {

		String exprEl;

		// Only a "#{" prefix counts as already wrapped. For example, "bean.nome" becomes
		// "#{bean.nome}".
		if (expression.startsWith("#{")) {
			exprEl = expression;
		} else {
			exprEl = "#{" + expression + "}";
		}

		return FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), exprEl, Object.class);
	}

	/**
	 * Adiciona um par chave valor para ser passado ao Bean.
	 *
	 * @param key Key
	 * @param value Valor
	 */
	public static void addCallbackParam(String key, Object value) {
		// This is a PrimeFaces callback parameter, readable by the client-side handler of the
		// current AJAX request.
		RequestContext.getCurrentInstance().addCallbackParam(key, value);
	}

	/**
	 * Obtém o url atual.
	 *
	 * @return {@link String}
	 */
	public static String getUrl() {

		// The request URI excludes the query string.
		return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getRequestURI();
	}
}
