/*
 * Sends HTTP GET or POST requests with HttpURLConnection and returns the response body, either as
 * text or as an object mapped by Jackson. The getUrl and postUrl overloads all lead to
 * processaUrl. It sends the map entries as request headers, logs each step and each response line
 * through LogUtils, and returns the lines joined. processaGet and processaPost lead to
 * processaRequisicao, which can write an object as a JSON body and reads the reply into a given
 * class. On both paths the body is read with getInputStream, which throws IOException for a 4xx or
 * 5xx status.
 */
package com.pelredex.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.codehaus.jackson.map.ObjectMapper;

public class RequestHttpUtils {

    private static final String APPLICATION_JSON = "application/json";
    private static final String CONTENT_TYPE = "Content-type";
    /**
     * Value that processaUrl puts in the Content-length request property, whatever the request
     * carries.
     */
    public static final int CONTENT_LENGTH = 5000;
    /**
     * In milliseconds, so 60 seconds; processaUrl uses it for both the connect timeout and the
     * read timeout.
     */
    public static final int CONNECT_TIMEOUT = 60_000;

    /**
     * The constant names are passed to setRequestMethod as the HTTP verb, so they must stay valid
     * method names.
     */
    enum MetodoType {
        GET, POST
    }

    /**
     * Sample run that fetches one URL with GET and logs the body; an IOException is logged at
     * SEVERE level instead of being rethrown.
     */
    public static void main(String[] args) {
        try {
            String retorno = getUrl("https://kanbanflow.com/api/v1/tasks?apiToken=YOUR_API_TOKEN");
            LogUtils.generate(retorno);
        } catch (IOException ex) {
            Logger.getLogger(RequestHttpUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static String getUrl(URL url) throws IOException {
        return processaUrl(url, MetodoType.GET, null);
    }

    public static String getUrl(String value) throws IOException {
        // Spaces become plus signs before parsing, so "a b" becomes "a+b"; no other character is
        // encoded, and a malformed URL throws MalformedURLException, which is an IOException.
        value = value.replace(" ", "+");
        URL url = new URL(value);
        return processaUrl(url, MetodoType.GET, null);
    }

    /**
     * The map entries are sent as request headers, not as query parameters.
     */
    public static String getUrl(URL url, Map<String, Object> parametros) throws IOException {
        return processaUrl(url, MetodoType.GET, parametros);
    }

    public static String getUrl(String value, Map<String, Object> parametros) throws IOException {
        value = value.replace(" ", "+");
        URL url = new URL(value);
        return processaUrl(url, MetodoType.GET, parametros);
    }

    public static String postUrl(String value) throws IOException {
        value = value.replace(" ", "+");
        URL url = new URL(value);
        return processaUrl(url, MetodoType.POST, null);
    }

    public static String postUrl(URL url) throws IOException {
        return processaUrl(url, MetodoType.POST, null);
    }

    public static String postUrl(String value, Map<String, Object> parametros) throws IOException {
        value = value.replace(" ", "+");
        URL url = new URL(value);
        return processaUrl(url, MetodoType.POST, parametros);
    }

    public static String postUrl(URL url, Map<String, Object> parametros) throws IOException {
        return processaUrl(url, MetodoType.POST, parametros);
    }

    private static String processaUrl(URL url, MetodoType metodoType, Map<String, Object> parametros) throws IOException {
        LogUtils.start();

        LogUtils.generate(url.toString());
        HttpURLConnection huc = (HttpURLConnection) url.openConnection();
        // This sets the static, JVM-wide default that HttpURLConnection instances read when they
        // are created, not a flag on huc alone.
        HttpURLConnection.setFollowRedirects(false);
        huc.setDoInput(true);
        huc.setDoOutput(true);
        huc.setUseCaches(false);
        // This is a system property, so it applies to the whole JVM and not only to this request.
        System.setProperty("http.keepAlive", "false");
        huc.setRequestProperty("Content-length", String.valueOf(CONTENT_LENGTH));
        huc.setConnectTimeout(CONNECT_TIMEOUT);
        huc.setReadTimeout(CONNECT_TIMEOUT);
        huc.setRequestMethod(metodoType.name());
        // A null map adds no headers; a null value in the map throws NullPointerException at
        // toString.
        if (parametros != null) {
            Set<String> chaves = parametros.keySet();
            LogUtils.generate("Parametros");
            for (String chave : chaves) {
                Object conteudo = parametros.get(chave);
                // addRequestProperty keeps earlier values for the same header instead of replacing
                // them.
                huc.addRequestProperty(chave, conteudo.toString());
                LogUtils.generate("   Chave: " + chave + " Conteudo: " + conteudo);
            }
        }
        LogUtils.generate("Conectando");
        huc.connect();
        LogUtils.generate("Conectado");
        InputStream input = huc.getInputStream();
        // The reader decodes with the platform default charset. It and the connection are closed
        // at the end.
        InputStreamReader inputReader = new InputStreamReader(input);
        try (BufferedReader bufferedReader = new BufferedReader(inputReader)) {

            LogUtils.generate("**** RETORNO DA PAGINA WEB ****");
            StringBuilder sbRetorno = new StringBuilder();
            String linha;
            // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
            while ((linha = bufferedReader.readLine()) != null) {
                LogUtils.generate(linha);
                sbRetorno.append(linha);
            }
            LogUtils.generate("Fim");
            return sbRetorno.toString();
        } finally {
            // Runs after the reader is closed, whether reading ended normally or with an
            // exception.
            huc.disconnect();
        }
    }

    /**
     * Sends no body, because processaRequisicao skips the body for GET.
     */
    public static <T> T processaGet(URL url, Object objeto, Class<T> classeRetorno) throws IOException {
        return processaRequisicao(MetodoType.GET, url, objeto, classeRetorno);
    }

    public static <T> T processaPost(URL url, Object objeto, Class<T> classeRetorno) throws IOException {
        return processaRequisicao(MetodoType.POST, url, objeto, classeRetorno);
    }

    /**
     * A null objeto, or a GET, sends no request body, since a body would turn a GET into a POST. When classeRetorno is String.class, the raw joined body
     * is returned unparsed.
     */
    private static <T> T processaRequisicao(MetodoType metodoType, URL url, Object objeto, Class<T> classeRetorno) throws IOException {

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // Redirects are not followed, so the body of a 3xx reply is read as the result.
        connection.setInstanceFollowRedirects(false);

        connection.setRequestMethod(metodoType.name());
        // Set on every request, including a GET that has no body.
        connection.setRequestProperty(CONTENT_TYPE, APPLICATION_JSON);

        connection.setUseCaches(false);

        // Send request
        if (objeto != null && metodoType != MetodoType.GET) {
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            ObjectMapper mapper = new ObjectMapper();
            Writer strWriter = new StringWriter();
            // Jackson turns objeto into JSON text, which the next step writes as UTF-8 bytes.
            mapper.writeValue(strWriter, objeto);
            String stringJSON = strWriter.toString();

            wr.write(stringJSON.getBytes(StandardCharsets.UTF_8));
            wr.flush();
            wr.close();
        }

        // Get Response
        BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String line;
        StringBuilder stringBuilderJson = new StringBuilder();
        // Lines are joined with no separator, which leaves JSON valid because newlines between
        // tokens are only whitespace.
        while ((line = rd.readLine()) != null) {
            stringBuilderJson.append(line);
        }
        rd.close();
        connection.disconnect();
        // Compared by identity, so only String.class itself takes this branch.
        if (classeRetorno == String.class) {
            // Unchecked cast, which holds because T is String in this branch.
            return (T) stringBuilderJson.toString();
        }

        ObjectMapper objectMapper = new ObjectMapper();
        // Jackson maps the JSON text onto classeRetorno; malformed text or a mismatch with the
        // class throws a Jackson exception, which is an IOException.
        return objectMapper.readValue(stringBuilderJson.toString(), classeRetorno);
    }
}
