/*
 * Session-scoped helper that gives pages value formatting, bundle messages, the current year and
 * redirects, mostly by delegating to JsfUtils, BundleUtils and JavaScriptUtils.
 * formatColumnDataTable turns a table cell value into display text, checking the value's runtime
 * class before the field type. getMessageErro joins the detail text of every queued faces message,
 * shows it in a toastr error through JavaScript, and then blanks those messages so they render
 * empty. escapeJavaScript serves only getMessageErro, preparing the joined text to sit inside a
 * single-quoted script literal.
 */
package com.pelredex.jsf.action;

import com.pelredex.annotation.ArchSessionScoped;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.FieldType;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.br.CpfCnpjUtils;
import com.pelredex.util.br.FormataNumeroUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Iterator;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

/**
 * Esta classe possui métodos que podem ser utilizados na view.
 */
@Deprecated
@ArchSessionScoped
public class UtilAction implements Serializable {

    @Deprecated
    public Object resolveExpressionLanguage(String el) {
        return JsfUtils.resolveExpressionLanguage(el);
    }

    @Deprecated
    public String formatColumnDataTable(FieldType tipo, Object value) {
        // A null value, or one whose toString is empty, returns an empty string before any type is
        // checked.
        if (value == null || value.toString().isEmpty()) {
            return "";
        }

        // Branch order matters: class checks come before field-type checks. A LocalDate with
        // COMPETENCIA prints as "MM/yyyy" only because that branch precedes the plain LocalDate
        // one, and a Date with DATA_HORA gets the time only because it precedes the plain Date
        // branch.
        if (LocalTime.class.isAssignableFrom(value.getClass())) {
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm");
            return dateTimeFormatter.format((LocalTime) value);
        } else if (YearMonth.class.isAssignableFrom(value.getClass())) {
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("MM/yyyy");
            return dateTimeFormatter.format((YearMonth) value);
        } else if (LocalDate.class.isAssignableFrom(value.getClass()) && tipo.equals(FieldType.COMPETENCIA)) {
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("MM/yyyy");
            return dateTimeFormatter.format((LocalDate) value);
        } else if (Date.class.isAssignableFrom(value.getClass()) && tipo.equals(FieldType.COMPETENCIA)) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");
            return sdf.format((Date) value);
        } else if (Date.class.isAssignableFrom(value.getClass()) && tipo.equals(FieldType.DATA_HORA)) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            return sdf.format((Date) value);
        } else if (Date.class.isAssignableFrom(value.getClass())) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            return sdf.format((Date) value);
        } else if (LocalDate.class.isAssignableFrom(value.getClass())) {
            return ((LocalDate) value).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        } else if (LocalDateTime.class.isAssignableFrom(value.getClass())) {
            return ((LocalDateTime) value).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        } else if (tipo.equals(FieldType.VALOR) || BigDecimal.class.isAssignableFrom(value.getClass())) {
            return FormataNumeroUtils.formataMoeda(new BigDecimal(value.toString()));
        } else if (tipo.equals(FieldType.QUANTIDADE) || Number.class.isAssignableFrom(value.getClass())) {
            return FormataNumeroUtils.formataInteiro((Number) value);
        } else if (tipo.equals(FieldType.CNPJ)) {
            return CpfCnpjUtils.formataCnpj((String) value);
        } else if (tipo.equals(FieldType.CPF)) {
            return CpfCnpjUtils.formataCpf((String) value);
        } else if (tipo.equals(FieldType.CEP)) {
            // Inserts a hyphen after the fifth character, so "01310100" becomes "01310-100". A
            // value shorter than five characters throws StringIndexOutOfBoundsException.
            return value.toString().substring(0, 5).concat("-").concat(value.toString().substring(5));
        } else if (tipo.equals(FieldType.CPFCNPJ)) {
            return CpfCnpjUtils.formata((String) value);
        } else if (tipo.equals(FieldType.BOOLEAN)) {
            // A Boolean is shown through the bundle key "label.true" or "label.false". Any other
            // value with BOOLEAN prints its toString.
            if (value.getClass() == boolean.class || value.getClass() == Boolean.class) {
                return BundleUtils.messageBundle("label." + value);
            } else {
                return value.toString();
            }
        }

        return value.toString();
    }

    @Deprecated
    public String getMessageErro() {
        String mensagens = "";
        for (FacesMessage facesMessage : FacesContext.getCurrentInstance().getMessageList()) {
            if (facesMessage.getDetail().isEmpty()) {
                continue;
            }

            // Each non-empty detail is followed by an HTML line break, so messages stack as
            // separate lines in the toast.
            mensagens += facesMessage.getDetail() + "<br/>";
        }

        // Apostrophes are dropped outright before escaping, so they never reach the script.
        mensagens = mensagens.replaceAll("'", "");

        if (!mensagens.isEmpty()) {
            JavaScriptUtils.hideMessageHeader();
            // The escaped text is embedded between single quotes in the toastr call, which is why
            // escaping runs right before it.
            JavaScriptUtils.execute("toastr.error('" + escapeJavaScript(mensagens) + "', '');");
            JavaScriptUtils.execute("hideMessageProcess(true);");

            UIViewRoot root = FacesContext.getCurrentInstance().getViewRoot();

            @SuppressWarnings("unchecked")
            Iterator<String> iterator = FacesContext.getCurrentInstance().getClientIdsWithMessages();
            while (iterator.hasNext()) {
                final String clientId = iterator.next();
                // A global message has no client id and no component to look up.
                if (clientId != null) {
                    root.findComponent(clientId);
                }

                // Clearing detail and summary of every message, including global ones, keeps
                // message components from showing them a second time.
                @SuppressWarnings("unchecked")
                Iterator<FacesMessage> j = FacesContext.getCurrentInstance().getMessages(clientId);
                while (j.hasNext()) {
                    FacesMessage fm = j.next();
                    fm.setDetail("");
                    fm.setSummary("");
                }
            }
        }

        return mensagens;
    }

    @Deprecated
    public String messageBundle(String chave) {
        return BundleUtils.messageBundle(chave);
    }

    @Deprecated
    public String messageBundle(String chave, Object conteudo) {
        return BundleUtils.messageBundle(chave, conteudo);
    }

    @Deprecated
    public int getYear() {
        return LocalDate.now().getYear();
    }

    @Deprecated
    public void redirect(String link) {
        JsfUtils.redirect(link);
    }

    @Deprecated
    public String formatMessageRequired(String label) {
        return label + ": " + BundleUtils.messageBundle("required.campoObrigatorio");
    }

    private static String escapeJavaScript(String texto) {
        StringBuilder sb = new StringBuilder(texto.length());
        for (char c : texto.toCharArray()) {
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
