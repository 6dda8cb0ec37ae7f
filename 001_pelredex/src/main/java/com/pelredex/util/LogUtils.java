package com.pelredex.util;

import com.pelredex.exception.BaseException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Classe de utilitários para gerar log no sistema. Usado para apresentar a
 * partir de qual classe, método e linha a informação foi solicitada.
 *
 */
public final class LogUtils {

    /**
     * Separador (imprimir no sistema).
     */
    private static final String SEPARATOR = "########################################################################################\n";

    /**
     * This is the stack index of the caller when a public method is called directly. Frame 0 is
     * the helper, 1 is the public method, and 2 is its caller.
     */
    public static final int STACKTRACE_INITIAL = 2;

    /**
     * start and end add one frame of their own, so the caller sits at index 3.
     */
    public static final int STACKTRACE_FINAL = 3;

    /**
     * Determine a posição do log na pilha de classes executadas.
     */
    private static int posicao = STACKTRACE_INITIAL;

    private LogUtils() {
    }

    /**
     * Coloca no início da logagem o log dentro.
     */
    public static void start() {

        // The shifted index applies only to the next print, because the printing method resets it
        // to 2.
        posicao = STACKTRACE_FINAL;
        LogUtils.generate("##### * * * I N I C I O * * * #####");
    }

    /**
     * Coloca no final da logagem o log dentro.
     */
    public static void end() {

        posicao = STACKTRACE_FINAL;
        LogUtils.generate("##### * * * F I M * * * #####");
    }

    /**
     * Criar um log específico do sistema.
     *
     * @param msg msg
     */
    public static void generate(String msg) {

        String nomeClasseChamador = clazzCall();
        String nomeMetodoChamador = methodCall();
        int linhaChamador = lineCall();

        generate(nomeClasseChamador, nomeMetodoChamador, linhaChamador, msg, true);
    }

    public static void generate() {

        String nomeClasseChamador = clazzCall();
        String nomeMetodoChamador = methodCall();
        int linhaChamador = lineCall();

        generate(nomeClasseChamador, nomeMetodoChamador, linhaChamador, "*** PONTO DE LOG ***", true);
    }

    /**
     * Imprimir um realce no log do sistema, onde aparecerá de maneira a ter
     * destaque na visualização do usuário.
     *
     * @param descricao descrição dentro do log do sistema.
     */
    public static void warning(String descricao) {
        String nomeClasseChamador = clazzCall();
        String nomeMetodoChamador = methodCall();
        int linhaChamador = lineCall();

        // The description is framed by two separator lines above and two below.
        LogUtils.generate(nomeClasseChamador, nomeMetodoChamador, linhaChamador, "\n" + SEPARATOR + SEPARATOR + "####### ---> " + descricao + "\n" + SEPARATOR + SEPARATOR, true);
    }

    /**
     * Each listed exception is logged recursively through this same overload before the outer
     * trace is printed. This overload does not use the stack position.
     */
    public static void generate(Exception ex) {

        if (BaseException.class.isAssignableFrom(ex.getClass()) && ((BaseException) ex).getListaExcecao() != null) {
            ((BaseException) ex).getListaExcecao().stream().forEach(LogUtils::generate);
        }
        ex.printStackTrace();
    }

    /**
     * Silenciar os log da exceção.
     *
     * @param ex exceção ignorada.
     */
    public static void generateSilent(Exception ex) {

    }

    /**
     * Obter o nome do método do quem chamou na classe.
     *
     * @return {@link String}
     */
    private static String methodCall() {

        Throwable thr = new Throwable();
        thr.fillInStackTrace();

        StackTraceElement[] ste = thr.getStackTrace();
        return ste[posicao].getMethodName();
    }

    /**
     * Obter o nome da classe que chamou.
     *
     * @return {@link String}
     */
    private static String clazzCall() {

        Throwable thr = new Throwable();
        thr.fillInStackTrace();

        StackTraceElement[] ste = thr.getStackTrace();
        String retorno = ste[posicao].getClassName();
        if (retorno.contains(".")) {
            // The package is stripped, so "com.pelredex.util.Foo" becomes "Foo". A nested class keeps
            // its "$" suffix.
            retorno = retorno.substring(retorno.lastIndexOf('.') + 1, retorno.length());
        }
        return retorno;
    }

    /**
     * Obter o número da linha de quem chamou.
     *
     * @return {@link Integer}
     */
    private static int lineCall() {

        Throwable thr = new Throwable();
        thr.fillInStackTrace();

        StackTraceElement[] ste = thr.getStackTrace();
        return ste[posicao].getLineNumber();
    }

    private static void generate(String classe, String metodo, int linha, String msg, boolean mostrar) {
        if (mostrar) {
            // Prints lines such as "10:15:02 - Foo:42 - salvar - msg" to standard output.
            System.out.println(LogUtils.timeLocal() + " - " + classe + ":" + linha + " - " + metodo + " - " + msg);
        }
        // The position is reset after each print, even when nothing is shown.
        posicao = STACKTRACE_INITIAL;
    }

    /**
     * Recuperar a hora do local do sistema.
     *
     * @return {@link String}
     */
    private static String timeLocal() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. Only
        // the time is printed, with no date.
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }
}
