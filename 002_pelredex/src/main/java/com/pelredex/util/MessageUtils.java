package com.pelredex.util;

import com.pelredex.bundle.BundleUtils;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Classe responsável por métodos utilitários de mensagem
 */
@SuppressWarnings({"JavaDoc", "unused"})
public final class MessageUtils {

  private MessageUtils() {
  }

  /**
   * Método responsável por retornar todas as mensagens de informação
   *
   * @return String com todas as mensagens
   */
  public static String getMessageInfo() {
    return getMessages(FacesMessage.SEVERITY_INFO);
  }

  /**
   * Método responsável por retornar todas as mensagens de Error
   *
   * @return String com todas as mensagens
   */
  public static String getMessageError() {
    return getMessages(FacesMessage.SEVERITY_ERROR);
  }

  /**
   * Método responsável por retornar todas as mensagens de Warn
   *
   * @return String com todas as mensagens
   */
  public static String getMessageWarn() {
    return getMessages(FacesMessage.SEVERITY_WARN);
  }

  /**
   * Método responsável por retornar todas as mensagens de Fatal
   *
   * @return String com todas as mensagens
   */
  public static String getMessageFatal() {
    return getMessages(FacesMessage.SEVERITY_FATAL);
  }

  /**
   * Metodo para montar as menssagens conforme o tipo e o percorre a lista de mensagem
   *
   * @param severity representa o tipo do objeto Severity
   * @return String com todas as mensagens concatenadas
   */
  private static String getMessages(final FacesMessage.Severity severity) {
    // Builds one HTML string from the queued messages of the given severity, with one
    // "<br/>"-terminated entry per message.
    String result = "";
    for (final FacesMessage facesMessage : FacesContext.getCurrentInstance().getMessageList()) {
      if (!facesMessage.getSeverity().equals(severity)) {
        continue;
      }

      if (facesMessage.getDetail().isEmpty() && facesMessage.getSummary().isEmpty()) {
        continue;
      }

      String summary = facesMessage.getSummary();
      // Text starting with "label." or "message." is treated as a bundle key. A result starting
      // with "???" counts as unresolved, and the raw detail is then tried through
      // BundleUtils.
      summary = summary.startsWith("label.")
          || summary.startsWith("message.") ? BundleUtils.messageBundle(summary) : summary;

      if (summary.startsWith("???")) {
        summary = facesMessage.getDetail();
        summary = summary.startsWith("label.")
            || summary.startsWith("message.") ? BundleUtils.messageBundle(summary) : summary;
      }

      String detail = facesMessage.getDetail();
      detail = detail.startsWith("label.")
          || detail.startsWith("message.") ? BundleUtils.messageBundle(detail) : detail;

      if (detail.startsWith("???")) {
        detail = facesMessage.getDetail();
        detail = detail.startsWith("label.")
            || detail.startsWith("message.") ? BundleUtils.messageBundle(detail) : detail;
      }

      // The texts may echo what the user typed, so they go into the HTML escaped.
      summary = escapeHtml(summary);
      detail = escapeHtml(detail);

      // When there are at least two parameters and summary equals detail, the second parameter is
      // put in bold before the detail.
      if (!detail.startsWith("<b>") && ReflectionUtils.isAttribute(facesMessage, "parameters", true)) {
        final Object[] objects = (Object[]) ReflectionUtils.getValueByName(facesMessage, "parameters");
        if (objects != null
            && objects.length > 1
            && summary.equals(detail)) {
          detail = "<b>" + objects[1] + "</b>: " + detail;
          summary = detail;
        }
      }

      String messageNew = ((!summary.isEmpty() && !summary.equals(detail)) ? "<strong>" + summary + "</strong> " : "") + detail + "<br/>";

      // Bolds the text up to the first colon, so "Nome: obrigatório<br/>" becomes
      // "<strong>Nome</strong>: obrigatório<br/>".
      if (!messageNew.contains("<strong>") && messageNew.contains(":")) {
        messageNew = "<strong>" + messageNew.replaceFirst(":", "</strong>:");
      }

      // An entry already contained in the result is skipped, so a repeated message appears once.
      if (!result.contains(messageNew)) {
        result += messageNew;
      }

    }

    result = result.replace("Erro de validação: o valor é necessário.", "Preenchimento obrigatório. Por favor, fornecer esta informação");
    result = result.replace(": é de preenchimento obrigatório. Por favor, fornecer esta informação", ": Preenchimento obrigatório. Por favor, fornecer esta informação");
    // The returned text holds no single quotes or line breaks, and newlines become spaces.
    result = result.replace("'", "").replace("\n", " ");

    return result;
  }

  private static String escapeHtml(final String texto) {
    return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
