/*
 * Static helpers around the current JSF FacesContext in a servlet container. They read and write
 * attributes in request, session, application and flash scope, navigate, stream files to the
 * browser, resolve EL expressions, queue FacesMessages and turn values into display text for data
 * tables. Every helper looks up FacesContext.getCurrentInstance() on each call, so it works only
 * on a thread that is handling a JSF request. Session and application access both start from
 * getRequest. The exception-based addMessageError hands its result to the String-based message
 * methods, and formatColumnDataTable can resolve a row value through resolveExpressionLanguage
 * before formatting it.
 */
package com.pelredex.util;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.BaseException;
import com.pelredex.exception.FileException;
import com.pelredex.type.FieldType;
import com.pelredex.type.FileType;
import com.pelredex.util.br.CpfCnpjUtils;
import com.pelredex.util.br.FormataNumeroUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.Flash;
import javax.persistence.OptimisticLockException;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.validation.ConstraintViolationException;

import org.primefaces.context.RequestContext;
import org.primefaces.util.ComponentTraversalUtils;

@SuppressWarnings({"JavaDoc", "unused", "rawtypes"})
public class JsfUtils {

    @Deprecated
    public static <T> T getAtributoAplicacao(final String nameAttribute) {
        return getAttributeApplication(nameAttribute);
    }

    public static <T> T getAttributeApplication(final String nameAttribute) {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // assigns the result, not here. An absent attribute gives null.
        return (T) getApplication()
                .getAttribute(nameAttribute);
    }

    @Deprecated
    public static <T> T getAtributoAplicacao(final Class<T> tClass, final String nameAttribute) {
        return getAttributeApplication(tClass, nameAttribute);
    }

    // tClass only fixes T for the caller and is never used to check the stored value.
    public static <T> T getAttributeApplication(final Class<T> tClass, final String nameAttribute) {
        return (T) getApplication()
                .getAttribute(nameAttribute);
    }

    @Deprecated
    public static void setAtributoAplicacao(final String nameAttribute, final Object value) {
        setAttributeApplication(nameAttribute, value);
    }

    public static void setAttributeApplication(final String nameAttribute, final Object value) {
        getApplication()
                .setAttribute(nameAttribute, value);
    }

    @Deprecated
    public static <T> T getAtributoSessao(final Class<T> tClass, final String nameAttribute) {
        return getAttributeSession(tClass, nameAttribute);
    }

    public static <T> T getAttributeSession(final Class<T> tClass, final String nameAttribute) {
        // getSession creates a session when none exists, so null here means only that the
        // attribute is absent.
        return (T) getSession()
                .getAttribute(nameAttribute);
    }

    @Deprecated
    public static <T> T getAtributoSessao(final String nameAttribute) {
        return getAttributeSession(nameAttribute);
    }

    public static <T> T getAttributeSession(final String nameAttribute) {
        return (T) getSession()
                .getAttribute(nameAttribute);
    }

    @Deprecated
    public static void setAtributoSessao(final String nameAttribute, final Object value) {
        setAttributeSession(nameAttribute, value);
    }

    public static void setAttributeSession(final String nameAttribute, final Object value) {
        getSession()
                .setAttribute(nameAttribute, value);
    }

    @Deprecated
    public static <T> T getAtributoRequisicao(final String nameAttribute) {
        return getAttributeRequest(nameAttribute);
    }

    public static <T> T getAttributeRequest(final String nameAttribute) {
        return (T) getRequest()
                .getAttribute(nameAttribute);
    }

    @Deprecated
    public static void setAtributoRequisicao(final String nameAttribute, final Object value) {
        setAttributeRequest(nameAttribute, value);
    }

    public static void setAttributeRequest(final String nameAttribute, final Object value) {
        getRequest()
                .setAttribute(nameAttribute, value);
    }

    // Values in the JSF Flash survive one redirect, so a value put here before redirect can be
    // read on the next request.
    public static Object getAttributeFlash(final String nameAttribute) {
        return getFlash().get(nameAttribute);
    }

    public static void setAttributeFlash(final String nameAttribute, final Object value) {
        getFlash()
                .put(nameAttribute, value);
    }

    // Reads and removes in one step, so the value is seen once across requests.
    public static <T> T getAttributeOnce(final String nameAttribute) {
        return getAttributeOnce(nameAttribute, false);
    }

    // Values live in the session under "session.once." + name, for example "erro" is stored as
    // "session.once.erro". With keep=true the value is read without being removed, so a later call
    // still sees it. A name that was never set returns null.
    public static <T> T getAttributeOnce(final String nameAttribute, final boolean keep) {
        final Object value = getAttributeSession("session.once." + nameAttribute);
        if (!keep) {
            getSession().removeAttribute("session.once." + nameAttribute);
        }
        return (T) value;
    }

    public static void setAttributeOnce(final String nameAttribute, final Object value) {
        // Must use the same prefix as getAttributeOnce, or the value will never be found.
        setAttributeSession("session.once." + nameAttribute, value);
    }

    @Deprecated
    public static String getParametroRequisicao(final String nameAttribute) {
        return getParameterRequest(nameAttribute);
    }

    public static String getParameterRequest(final String nameAttribute) {
        return getRequest()
                .getParameter(nameAttribute);
    }

    public static Map<String, String> getRequestParameterMap() {
        return FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
    }

    public static Map<String, Object> getRequestMap() {
        return FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
    }

    public static Map<String, Object> getSessionMap() {
        return FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
    }

    public static Map<String, Object> getApplicationMap() {
        return FacesContext.getCurrentInstance().getExternalContext().getApplicationMap();
    }

    // Reached through the request, so even application-wide data needs a current JSF request.
    public static ServletContext getApplication() {
        return getRequest().getServletContext();
    }

    // HttpServletRequest.getSession() creates a session when none exists, so any session read or
    // write through this class may start one.
    public static HttpSession getSession() {
        return getRequest().getSession();
    }

    public static HttpServletRequest getRequest() {
        return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
    }

    public static HttpServletResponse getResponse() {
        return (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
    }

    public static Flash getFlash() {
        return FacesContext.getCurrentInstance().getExternalContext().getFlash();
    }

    public static String getContextPath() {
        final HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
                .getRequest();
        return request.getContextPath();
    }

    // Returns true once the redirect is issued. On IOException it queues the exception text as an
    // error message and returns false, so the caller can decide whether to go on.
    public static Boolean redirect(final String pagina) {
        final FacesContext faces = FacesContext.getCurrentInstance();
        final ExternalContext context = faces.getExternalContext();
        try {
            context.redirect(pagina);
            return true;
        } catch (final IOException ex) {
            addMessageError("", ex.getMessage());
            return false;
        }
    }

    // Forwards inside the server instead of sending a redirect. A failure is printed and queued as
    // an error message, not rethrown.
    public static void dispatch(final String pagina) {
        final FacesContext faces = FacesContext.getCurrentInstance();
        final ExternalContext context = faces.getExternalContext();
        try {
            context.dispatch(pagina);
        } catch (final IOException ex) {
            ex.printStackTrace();
            addMessageError("", ex.getMessage());
        }
    }

    public static void renderResponse() {
        FacesContext.getCurrentInstance().renderResponse();
    }

    @Deprecated
    public static void removeAtributoSessao(final String nameAttribute) {
        removeAttributeSession(nameAttribute);
    }

    public static void removeAttributeSession(final String nameAttribute) {
        getSession().removeAttribute(nameAttribute);
    }

    public static void responseComplete() {
        final FacesContext context = FacesContext.getCurrentInstance();
        context.responseComplete();
    }

    // Sends the file as an attachment of the current response, then calls responseComplete so JSF
    // renders no page on top of the bytes.
    public static void downloadArquivo(final File arquivo, final String nomeArquivo,
                                       final FileType arquivoType) {

        final FacesContext context = FacesContext.getCurrentInstance();
        final HttpServletResponse response =
                (HttpServletResponse) context.getExternalContext().getResponse();

        // Define o tipo e o nome do arquivo
        response.setContentType(arquivoType.getContentType());
        // The file name is placed between double quotes exactly as given, with no encoding.
        response.setHeader("Content-Disposition",
                "attachment;filename=\"" + nomeArquivo + "\"");

        try (FileInputStream in = new FileInputStream(arquivo);
             ServletOutputStream outputStream = response.getOutputStream()) {
            // The buffer is as long as the file, so one read can copy all of it, and the loop goes
            // on while read returns more than zero. An empty file gives a zero-length buffer, read
            // returns 0 and nothing is written.
            final byte[] buf = new byte[(int) arquivo.length()];
            int count;
            while ((count = in.read(buf)) > 0) {
                outputStream.write(buf, 0, count);
            }

            // Faz flush no stream
            outputStream.flush();
            // Reached only after the copy loop finishes. On IOException the trace is printed and
            // responseComplete is skipped.
            context.responseComplete();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    // Turns the bytes into a File through FileUtils.getFile, then streams it with downloadArquivo.
    // downloadArquivo handles its own IOException, so this catch wraps only conversion failures in
    // FileException.
    public static void download(final byte[] arquivo, final String nomeArquivo,
                                final FileType arquivoType) {
        try {
            JsfUtils.downloadArquivo(FileUtils.getFile(arquivo), nomeArquivo, arquivoType);
        } catch (final IOException ex) {
            throw new FileException(ex);
        }
    }

    @Deprecated
    public static String retornaDiretorio(final String path) {
        return getPath(path);
    }

    // ServletContext.getRealPath returns null when the path cannot map to disk. String
    // concatenation then yields "null/", which selects the container temp directory instead. For
    // example, "reports" gives the real directory plus "reports/" when it can be mapped. Otherwise
    // it gives the temp directory plus "/reports", with no trailing slash.
    public static String getPath(final HttpServletRequest httpServletRequest, final String path) {
        final ServletContext ctx = httpServletRequest.getServletContext();
        String realPath = ctx.getRealPath(path) + "/";
        if ("null/".equals(realPath)) {
            realPath = ctx.getAttribute("javax.servlet.context.tempdir").toString() + "/" + path;
        }
        return realPath;
    }

    // Follows the same rule as the request-based overload, but takes the ServletContext from the
    // current FacesContext, so it needs a JSF request.
    public static String getPath(final String path) {
        final ExternalContext externalContext =
                FacesContext.getCurrentInstance().getExternalContext();

        final ServletContext ctx = (ServletContext) externalContext.getContext();
        String realPath = ctx.getRealPath(path) + "/";
        if ("null/".equals(realPath)) {
            realPath = ctx.getAttribute("javax.servlet.context.tempdir").toString() + "/" + path;
        }
        return realPath;
    }

    // Wraps a bare expression in #{...} so both forms are accepted: "bean.nome" becomes
    // "#{bean.nome}", while "#{bean.nome}" is used as is. Null or empty input returns null without
    // touching FacesContext.
    public static Object resolveExpressionLanguage(final String expression) {
        if (expression != null && !expression.isEmpty()) {
            final String exprEl = expression.startsWith("#{") ? expression : "#{" + expression + "}";
            return FacesContext.getCurrentInstance()
                    .getApplication()
                    .evaluateExpressionGet(FacesContext.getCurrentInstance(), exprEl, Object.class);
        } else {
            return null;
        }
    }

    // Adds a value to the PrimeFaces callback params, which reach the client-side completion
    // handler of an AJAX request.
    public static void addCallbackParam(final String key, final Object value) {
        RequestContext.getCurrentInstance().addCallbackParam(key, value);
    }

    // Returns only the path part of the URI; getQueryString returns the query part.
    public static String getUrl() {
        return ((HttpServletRequest) FacesContext
                .getCurrentInstance().getExternalContext().getRequest())
                .getRequestURI();
    }

    public static boolean existsComponentId(final String id) {
        final FacesContext facesContext = FacesContext.getCurrentInstance();
        // Searches the current view root and stops at the first component with this id.
        final UIComponent component = ComponentTraversalUtils.firstWithId(id, facesContext.getViewRoot());
        return component != null;
    }

    // Precondition: a component with this id must exist in the view, because the search result is
    // used directly. Check with existsComponentId when unsure.
    public static String findComponentClientId(final String id) {
        final FacesContext facesContext = FacesContext.getCurrentInstance();
        final UIComponent component = ComponentTraversalUtils.firstWithId(id, facesContext.getViewRoot());
        return component.getClientId(facesContext);
    }

    // OptimisticLockException is tested on the exception itself, before unwrapping. All other
    // kinds are decided by the deepest cause.
    public static void addMessageError(final Exception ex) {
        ex.printStackTrace();
        if (OptimisticLockException.class.isAssignableFrom(ex.getClass())) {
            addMessageError("Concorrência:", BundleUtils.messageBundle("message.erroConcorrencia"));
            return;
        }
        // Follows getCause to the root. For example, a wrapper around a
        // ConstraintViolationException ends at the ConstraintViolationException.
        Throwable first = ex;
        while (first.getCause() != null) {
            first = first.getCause();
        }
        // Each violation becomes "<b>label</b>: message", with the label read from the bundle key
        // "label." + property path, such as "label.nome". Messages already starting with "<b>" are
        // kept as they are. Collecting into a Set drops repeated texts, so each is queued once.
        if (ConstraintViolationException.class.isAssignableFrom(first.getClass())) {
            ((ConstraintViolationException) first).getConstraintViolations()
                    .stream()
                    .map(e -> e.getMessage().startsWith("<b>") ? e.getMessage() : "<b>" + BundleUtils.messageBundle("label." + e
                            .getPropertyPath()) + "</b>: " + e.getMessage())
                    .collect(Collectors.toSet())
                    .forEach(JsfUtils::addMessageError);
        } else if (BaseException.class.isAssignableFrom(first.getClass())) {
            // A BaseException that carries a list queues each listed message separately. Otherwise
            // it queues its own message.
            final BaseException baseException = (BaseException) first;
            if (!baseException.getListExceptions().isEmpty()) {
                baseException
                        .getListExceptions()
                        .forEach(be -> addMessageError(be.getMessage()));
            } else {
                addMessageError(baseException.getMessage());
            }
        } else {
            // Any other exception gets a fixed generic text, and its detail appears only in the
            // printed stack trace.
            addMessageError("Erro Sistema:", "Ocorreu um erro imprevisto no sistema, favor contactar o administrador do sistema");
        }
    }

    public static void addMessageError(final String mensagem) {
        addMessageError("", mensagem);
    }

    public static void addMessageError(final String titulo, final String mensagem) {
        // Every message method queues with an empty client id, using the title as the FacesMessage
        // summary and the text as its detail.
        FacesContext.getCurrentInstance().addMessage("", new FacesMessage(FacesMessage.SEVERITY_ERROR, titulo, mensagem));
    }

    // Joins the exception messages with "<br/>" into one message, so two errors A and B give
    // "A<br/>B". An empty list queues a message with an empty detail.
    public static void addMessageError(final List<Exception> erros) {
        String msgErros = "";
        for (final Exception e : erros) {
            if (!msgErros.isEmpty()) {
                msgErros += "<br/>";
            }
            msgErros += e.getMessage();
        }
        addMessageError("", msgErros);
    }

    public static void addMessageFatal(final String mensagem) {
        addMessageFatal("", mensagem);
    }

    public static void addMessageFatal(final String titulo, final String mensagem) {
        FacesContext.getCurrentInstance().addMessage("", new FacesMessage(FacesMessage.SEVERITY_FATAL, titulo, mensagem));
    }

    // Same joining as the error list variant, at fatal severity.
    public static void addMessageFatal(final List<Exception> erros) {
        String msgErros = "";
        for (final Exception e : erros) {
            if (!msgErros.isEmpty()) {
                msgErros += "<br/>";
            }
            msgErros += e.getMessage();
        }
        addMessageFatal("", msgErros);
    }

    public static void addMessageWarn(final String mensagem) {
        addMessageWarn("", mensagem);
    }

    public static void addMessageWarn(final String titulo, final String mensagem) {
        FacesContext.getCurrentInstance().addMessage("", new FacesMessage(FacesMessage.SEVERITY_WARN, titulo, mensagem));
    }

    // Same joining as the error list variant, at warning severity.
    public static void addMessageWarn(final List<Exception> erros) {
        String msgErros = "";
        for (final Exception e : erros) {
            if (!msgErros.isEmpty()) {
                msgErros += "<br/>";
            }
            msgErros += e.getMessage();
        }
        addMessageWarn("", msgErros);
    }

    public static void addMessageInfo(final String mensagem) {
        addMessageInfo("", mensagem);
    }

    public static void addMessageInfo(final String titulo, final String mensagem) {
        FacesContext.getCurrentInstance().addMessage("", new FacesMessage(FacesMessage.SEVERITY_INFO, titulo, mensagem));
    }

    // Same joining as the error list variant, at info severity.
    public static void addMessageInfo(final List<Exception> erros) {
        String msgErros = "";
        for (final Exception e : erros) {
            if (!msgErros.isEmpty()) {
                msgErros += "<br/>";
            }
            msgErros += e.getMessage();
        }
        addMessageInfo("", msgErros);
    }

    public static String formatColumnDataTable(final FieldType tipo, final String linhaTabela, final String atributo) {
        // Builds an EL bracket access from the row variable and the attribute name, then formats
        // the resolved value. For example, "item" and "nome" resolve "#{item['nome']}".
        final Object value = JsfUtils.resolveExpressionLanguage(linhaTabela + "['" + atributo + "']");

        return formatColumnDataTable(tipo, value);
    }

    public static String formatColumnDataTable(final FieldType tipo, final Object value) {

        // Null, or a value whose text is empty, becomes "". Branches below are tried in order and
        // the first match wins. For example, a LocalTime always gives "HH:mm", whatever tipo is.
        if (value == null || value.toString().isEmpty()) {
            return "";
        }

        if (LocalTime.class.isAssignableFrom(value.getClass())) {
            final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm");
            return dateTimeFormatter.format((LocalTime) value);
        } else if (YearMonth.class.isAssignableFrom(value.getClass())) {
            final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("MM/yyyy");
            return dateTimeFormatter.format((YearMonth) value);
        } else if (LocalDate.class.isAssignableFrom(value.getClass()) && tipo.equals(FieldType.COMPETENCIA)) {
            final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("MM/yyyy");
            return dateTimeFormatter.format((LocalDate) value);
        } else if (Date.class.isAssignableFrom(value.getClass()) && tipo.equals(FieldType.COMPETENCIA)) {
            final SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");
            return sdf.format((Date) value);
        } else if (Date.class.isAssignableFrom(value.getClass()) && tipo.equals(FieldType.DATA_HORA)) {
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            return sdf.format((Date) value);
        } else if (Date.class.isAssignableFrom(value.getClass())) {
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            return sdf.format((Date) value);
        } else if (LocalDate.class.isAssignableFrom(value.getClass())) {
            return ((LocalDate) value).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        } else if (LocalDateTime.class.isAssignableFrom(value.getClass())) {
            return ((LocalDateTime) value).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        } else if (tipo.equals(FieldType.VALOR) ||
                BigDecimal.class.isAssignableFrom(value.getClass())) {
            return FormataNumeroUtils.formataMoeda(new BigDecimal(value.toString()));
        } else if (tipo.equals(FieldType.QUANTIDADE) ||
                Number.class.isAssignableFrom(value.getClass())) {
            return FormataNumeroUtils.formataInteiro((Number) value);
        } else if (tipo.equals(FieldType.CNPJ)) {
            return CpfCnpjUtils.formataCnpj((String) value);
        } else if (tipo.equals(FieldType.CPF)) {
            return CpfCnpjUtils.formataCpf((String) value);
        } else if (tipo.equals(FieldType.CEP)) {
            // CEP inserts a hyphen after the fifth character, so "12345678" gives "12345-678".
            // Text shorter than five characters throws StringIndexOutOfBoundsException.
            return value.toString().substring(0, 5).concat("-").concat(value.toString().substring(5));
        } else if (tipo.equals(FieldType.CPFCNPJ)) {
            return CpfCnpjUtils.formata((String) value);
        } else if (tipo.equals(FieldType.BOOLEAN) && (value.getClass() == Boolean.TYPE ||
                value.getClass() == Boolean.class)) {
            return BundleUtils.messageBundle("label." + value);
        }
        return value.toString();
    }

    public static String formatMessageRequired(final String label) {
        // For example, "Nome" gives "Nome: " followed by the bundle text for
        // "required.campoObrigatorio".
        return label + ": " + BundleUtils.messageBundle("required.campoObrigatorio");
    }

    public static String getQueryString() {
        // Unlike the other request helpers, this checks each link and returns null outside a JSF
        // request instead of throwing.
        if (FacesContext.getCurrentInstance() != null &&
                FacesContext.getCurrentInstance().getExternalContext() != null &&
                FacesContext.getCurrentInstance().getExternalContext().getRequest() != null
        ) {
            final HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
                    .getRequest();
            return request.getQueryString();
        } else {
            return null;
        }
    }

}
