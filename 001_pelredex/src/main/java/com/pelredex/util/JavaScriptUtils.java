package com.pelredex.util;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.BaseException;

import java.util.List;

import org.primefaces.context.RequestContext;

/**
 * Classe auxiliar usada para manipular as mensagens JavaScript do sistema.
 *
 */
public final class JavaScriptUtils {

    private JavaScriptUtils() {

    }

    /**
     * Método para executar JavaScript.
     *
     * @param javaScript javaScript
     */
    public static void execute(String javaScript) {
        RequestContext.getCurrentInstance().execute(javaScript);
    }

    /**
     * Escapa o texto para uso dentro de uma string JavaScript entre aspas simples.
     *
     * @param texto texto
     * @return {@link String}
     */
    private static String escapeJs(String texto) {
        // A null text stays null, and string concatenation then puts the four letters null between
        // the quotes.
        if (texto == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again. For example, a'b becomes a\'b, and a line break becomes the two
        // characters \n.
        return texto.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
    }

    /**
     * Esconder as mensagens de erro.
     */
    public static void hideMessageHeader() {
        // This runs before each new toast is added, so the selector catches only toasts already on
        // screen. They fade out and are then removed from the page.
        execute("$('.toast').hide('slow', function() { $(this).remove(); });");
    }

    /**
     * Mostrar mensage de error, somente descrição do erro no cabeçalho da tela.
     *
     * @param mensagem mensagem
     */
    public static void showMessageHeaderError(String mensagem) {
        showMessageHeaderError("", mensagem);
    }

    /**
     * Mostrar mensage de error, inserindo tipo do erro e descrição do erro no
     * cabeçalho da tela.
     *
     * @param titulo titulo
     * @param mensagem mensagem
     */
    public static void showMessageHeaderError(String titulo, String mensagem) {
        hideMessageHeader();
        // toastr takes the message first and the title second, so the Java parameter order is
        // swapped here.
        execute("toastr.error('" + escapeJs(mensagem) + "' , '" + escapeJs(titulo) + "');");
        // Only the error variant also closes the wait message, passing true to hideMessageProcess.
        execute("hideMessageProcess(true)");
    }

    /**
     * Mostrar mensage de aviso, somente descrição do aviso no cabeçalho da tela.
     *
     * @param mensagem mensagem
     */
    public static void showMessageHeaderWarning(String mensagem) {
        showMessageHeaderWarning("", mensagem);
    }

    /**
     * Mostrar mensage de aviso, inserindo tipo do aviso e descrição do erro no
     * cabeçalho da tela.
     *
     * @param titulo titulo
     * @param mensagem mensagem
     */
    public static void showMessageHeaderWarning(String titulo, String mensagem) {
        hideMessageHeader();
        // The leading space does not change what the script does.
        execute(" toastr.warning('" + escapeJs(mensagem) + "' , '" + escapeJs(titulo) + "');");
    }

    /**
     * Mostrar mensage de informação, somente descrição da informação no
     * cabeçalho da tela.
     *
     * @param mensagem mensagem
     */
    public static void showMessageHeaderInformation(String mensagem) {
        showMessageHeaderInformation("", mensagem);
    }

    /**
     * Mostrar mensage de informação, inserindo tipo da informação e descrição
     * da informação no cabeçalho da tela.
     *
     * @param titulo titulo
     * @param mensagem mensagem
     */
    public static void showMessageHeaderInformation(String titulo, String mensagem) {
        hideMessageHeader();
        execute("toastr.info('" + escapeJs(mensagem) + "' , '" + escapeJs(titulo) + "');");
    }

    /**
     * Mostrar mensage de sucesso, somente descrição do sucesso no cabeçalho da
     * tela.
     *
     * @param mensagem mensagem
     */
    public static void showMessageHeaderSuccess(String mensagem) {
        showMessageHeaderSuccess("", mensagem);
    }

    /**
     * Mostrar mensage de sucesso, inserindo tipo do sucesso e descrição do
     * sucesso no cabeçalho da tela.
     *
     * @param titulo titulo
     * @param mensagem mensagem
     */
    public static void showMessageHeaderSuccess(String titulo, String mensagem) {
        hideMessageHeader();
        execute("toastr.success('" + escapeJs(mensagem) + "' , '" + escapeJs(titulo) + "');");
    }

    /**
     * Mostrar mensage de erro com a lista de erros da exceção.
     *
     * @param erros erros
     */
    public static void showMessageHeaderError(List<Exception> erros) {
        // Each message is followed by a line break tag, so messages "a" and "b" give
        // "a<br/>b<br/>". An empty list gives an empty error toast. escapeJs leaves the tag as it
        // is.
        String msgErros = "";
        for (Exception e : erros) {
            msgErros += e.getMessage() + "<br/>";
        }
        showMessageHeaderError("", msgErros);
    }

    /**
     * Mostrar mensagem de erro a partir da exceção.
     *
     * @param be exceção
     */
    public static void showMessageHeaderError(Exception be) {
        // The stack trace is printed before any message is picked, and again for each recursion
        // through the second branch.
        be.printStackTrace();

        // Branches are tried in order: the cause's non-empty list, then a BaseException two levels
        // down, then this exception's own list, then a plain message.
        if (be.getCause() != null
                && BaseException.class.isAssignableFrom(be.getCause().getClass())
                && (!((BaseException) be.getCause()).getListaExcecao().isEmpty())) {
            showMessageHeaderError(((BaseException) be.getCause()).getListaExcecao());
        } else if (be.getCause() != null
                && be.getCause().getCause() != null
                && BaseException.class.isAssignableFrom(be.getCause().getCause().getClass())) {
            // This re-enters this same overload with the grand-cause, which then goes through all
            // the branches itself.
            showMessageHeaderError((BaseException) be.getCause().getCause());
        } else if (BaseException.class.isAssignableFrom(be.getClass()) && ((BaseException) be).getListaExcecao().size() > 0) {
            showMessageHeaderError(((BaseException) be).getListaExcecao());
        } else {
            // The cause's message is preferred over this exception's own message whenever a cause
            // exists.
            showMessageHeaderError("", be.getCause() == null ? be.getMessage() : be.getCause().getMessage());
        }
    }

    /**
     * Mostar Mensagem de sucesso na execução da operação, sem efetuar
     * redirecionamento.
     */
    public static void showMessageBodySuccessNoRedirect() {
        showMessageBodySuccessNoRedirect(BundleUtils.messageBundle("message.procedimentoSucesso"));
    }

    /**
     * Mostrar Mensagem de sucesso na exeução da operação.
     *
     * @param messageBody messageBody
     */
    public static void showMessageBodySuccessNoRedirect(String messageBody) {
        // Arguments are positional: message, an empty string, then the cancel label and the
        // return-to-system label from the bundle.
        String js = "showMessageBodySuccessNoRedirect('" + escapeJs(messageBody) + "', '', '" + BundleUtils.messageBundle("label.cancelado") + "', '" + BundleUtils.messageBundle("message.voltaParaSistema") + "')";
        execute(js);
    }

    /**
     * Mostrar Mensagem de sucesso na execução da operação, efetuar
     * redirecionamento para determinada tela do sistema.
     *
     * @param messageBody messageBody
     * @param pageReturn pageReturn
     */
    public static void showMessageBodySuccessRedirect(String messageBody, String pageReturn) {
        // Here the target page comes first, ahead of the message, unlike the no-redirect variant.
        String js = "showMessageBodySuccessRedirect('" + escapeJs(pageReturn) + "', '" + escapeJs(messageBody) + "', '', '" + BundleUtils.messageBundle("label.cancelado") + "', '" + BundleUtils.messageBundle("message.voltaParaSistema") + "')";
        execute(js);
    }

    /**
     * Mostra mensagem de sucesso e redireciona para a página passada como
     * parâmetro.
     *
     * @param pageReturn pageReturn
     */
    public static void showMessageBodySuccessRedirect(String pageReturn) {
        showMessageBodySuccessRedirect(BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"), pageReturn);
    }

    /**
     * Mensagem de executação da operação, com alerta. Não efetuar
     * redirecionamento.
     */
    public static void showMessageBodyWarningNoRedirect() {
        String js = "showMessageBodyWarningNoRedirect('" + BundleUtils.messageBundle("message.procedimentoAdvertencia") + "', '" + BundleUtils.messageBundle("message.procedimentoRealizadoAdvertencia") + "', '" + BundleUtils.messageBundle("label.cancelado") + "', '" + BundleUtils.messageBundle("message.voltaParaSistema") + "')";
        execute(js);
    }

    /**
     * Mensagem de executação da operação, com alerta. Efetuar redirecionamento.
     *
     * @param pageReturn pageReturn
     */
    public static void showMessageBodyWarningRedirect(String pageReturn) {
        String js = "showMessageBodyWarningRedirect('" + pageReturn + "', '" + BundleUtils.messageBundle("message.procedimentoAdvertencia") + "', '" + BundleUtils.messageBundle("message.procedimentoRealizadoAdvertencia") + "', '" + BundleUtils.messageBundle("label.cancelado") + "', '" + BundleUtils.messageBundle("message.voltaParaSistema") + "')";
        execute(js);
    }

    /**
     * Mensagem de executação da operação, com erro. Não efetuar
     * redirecionamento.
     */
    public static void showMessageBodyErrorNoRedirect() {
        String js = "showMessageBodyErrorNoRedirect('" + BundleUtils.messageBundle("message.procedimentoErro") + "', '" + BundleUtils.messageBundle("message.procedimentoRealizadoErro") + "', '" + BundleUtils.messageBundle("label.cancelado") + "', '" + BundleUtils.messageBundle("message.voltaParaSistema") + "')";
        execute(js);
    }

    /**
     * Mensagem de executação da operação, com erro. Efetuar redirecionamento.
     *
     * @param pageReturn pageReturn
     */
    public static void showMessageBodyErrorRedirect(String pageReturn) {
        String js = "showMessageBodyErrorRedirect('" + pageReturn + "', '" + BundleUtils.messageBundle("message.procedimentoErro") + "', '" + BundleUtils.messageBundle("message.procedimentoRealizadoErro") + "', '" + BundleUtils.messageBundle("label.cancelado") + "', '" + BundleUtils.messageBundle("message.voltaParaSistema") + "')";
        execute(js);
    }

    /**
     * Esconder a mensagem de espera.
     *
     * @param closePopup closePopup
     */
    public static void hideMessageProcess(boolean closePopup) {
        // The boolean becomes the JavaScript literal true or false.
        execute("hideMessageProcess(" + closePopup + ");");
    }

    /**
     * Mostrar mensagem de espera.
     *
     * @param hideButton hideButton
     */
    public static void showMessageProcess(boolean hideButton) {
        // The flag goes first, then the localized waiting label.
        execute("showMessageProcess(" + hideButton + ", '" + BundleUtils.messageBundle("label.aguardeProcessando") + "');");
    }
}
