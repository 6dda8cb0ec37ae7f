/*
 * Static helpers for CPF (11 digits) and CNPJ (14 digits) numbers. Every entry point first strips
 * dots, hyphens, slashes and whitespace with removeMascara, then chooses the rule by digit count.
 * Validation recomputes both trailing check digits with the weighted modulo-11 sum in
 * digitoVerificador, and formatting rebuilds the mask from the bare digits.
 */
package com.pelredex.util.br;

/**
 * <p>Validação e formatação de CPF e CNPJ, com ou sem máscara</p>
 *
 *
 */
public final class CpfCnpjUtils {

    private static final int TAMANHO_CPF = 11;
    private static final int TAMANHO_CNPJ = 14;
    /**
     * These are the weights for the second CPF check digit. The first digit uses only the last
     * nine (10 down to 2), because digitoVerificador skips leading weights when it is given fewer
     * digits.
     */
    private static final int[] PESOS_CPF = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    /**
     * CNPJ uses the same offset: twelve digits start at index 1 (5,4,3,2,9..2), and thirteen
     * digits use the whole table.
     */
    private static final int[] PESOS_CNPJ = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    private CpfCnpjUtils() {
    }

    public static boolean validaCpf(final String cpf) {
        final String digitos = removeMascara(cpf);
        return digitos.length() == TAMANHO_CPF && validaDigitos(digitos, PESOS_CPF);
    }

    public static boolean validaCnpj(final String cnpj) {
        final String digitos = removeMascara(cnpj);
        return digitos.length() == TAMANHO_CNPJ && validaDigitos(digitos, PESOS_CNPJ);
    }

    /**
     * <p>Valida como CPF ou CNPJ conforme a quantidade de dígitos</p>
     *
     * @param cpfCnpj
     * @return
     */
    public static boolean valida(final String cpfCnpj) {
        // Anything other than exactly 11 digits after unmasking goes to validaCnpj, so a 10-digit
        // value fails there on length.
        return removeMascara(cpfCnpj).length() == TAMANHO_CPF ? validaCpf(cpfCnpj) : validaCnpj(cpfCnpj);
    }

    /**
     * <p>000.000.000-00; o que não tiver 11 dígitos volta como veio</p>
     *
     * @param cpf
     * @return
     */
    public static String formataCpf(final String cpf) {
        final String digitos = removeMascara(cpf);
        if (digitos.length() != TAMANHO_CPF) {
            return cpf;
        }
        return digitos.replaceAll("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4");
    }

    /**
     * <p>00.000.000/0000-00; o que não tiver 14 dígitos volta como veio</p>
     *
     * @param cnpj
     * @return
     */
    public static String formataCnpj(final String cnpj) {
        final String digitos = removeMascara(cnpj);
        if (digitos.length() != TAMANHO_CNPJ) {
            return cnpj;
        }
        return digitos.replaceAll("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})", "$1.$2.$3/$4-$5");
    }

    /**
     * <p>Formata como CPF ou CNPJ conforme a quantidade de dígitos</p>
     *
     * @param cpfCnpj
     * @return
     */
    public static String formata(final String cpfCnpj) {
        return removeMascara(cpfCnpj).length() == TAMANHO_CPF ? formataCpf(cpfCnpj) : formataCnpj(cpfCnpj);
    }

    private static String removeMascara(final String valor) {
        // Null becomes an empty string, which fails every length check instead of throwing.
        // Letters are kept, so validaDigitos still has to reject them.
        return valor == null ? "" : valor.replaceAll("[.\\-/\\s]", "");
    }

    /**
     * Confere os dois dígitos verificadores (módulo 11); rejeita dígitos todos iguais.
     */
    private static boolean validaDigitos(final String digitos, final int[] pesos) {
        if (!digitos.matches("[0-9]+") || digitos.chars().distinct().count() == 1) {
            return false;
        }
        // The last two characters are the check digits, and the second sum includes the first
        // check digit.
        final int base = digitos.length() - 2;
        return digitos.charAt(base) == digitoVerificador(digitos.substring(0, base), pesos)
                && digitos.charAt(base + 1) == digitoVerificador(digitos.substring(0, base + 1), pesos);
    }

    private static char digitoVerificador(final String numero, final int[] pesos) {
        int soma = 0;
        final int inicio = pesos.length - numero.length();
        for (int i = 0; i < numero.length(); i++) {
            soma += (numero.charAt(i) - '0') * pesos[inicio + i];
        }
        final int resto = soma % 11;
        // For 529.982.247-25, the nine digits weighted 10..2 sum to 295; 295 % 11 = 9 and 11 - 9 =
        // 2. The ten digits weighted 11..2 sum to 347, remainder 6, giving 5. Remainders 0 and 1
        // give the digit 0.
        return (char) ('0' + (resto < 2 ? 0 : 11 - resto));
    }
}
