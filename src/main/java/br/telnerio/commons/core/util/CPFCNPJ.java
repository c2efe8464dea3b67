package br.telnerio.commons.core.util;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

/**
 * CPF (11 dígitos) e CNPJ (14 caracteres, os 12 primeiros podem ser letras): dígitos
 * verificadores e máscara.
 */
public final class CPFCNPJ {

    private CPFCNPJ() {
    }

    /**
     * Recusa o documento sem tamanho de CPF ou CNPJ ou de dígitos verificadores errados; tipo 0:
     * CPF ou CNPJ, pelo tamanho.
     */
    public static void validaCPFCNPJ(int tipo, String cpfCnpj) throws UnicoMensagemUsuarioException {
        String documento = limpaMascaraCpfCnpjAlfaNumerico(cpfCnpj);
        // Null, or anything other than 11 digits or 12 alphanumerics plus 2 digits, is rejected
        // before the check digits are computed.
        if (documento == null || !documento.matches("\\d{11}|[0-9A-Z]{12}\\d{2}") || !digitosConferem(documento)) {
            throw new UnicoMensagemUsuarioException("CPF01", "CPF/CNPJ '" + cpfCnpj + "' inválido.");
        }
    }

    /**
     * Cada dígito: 11 menos o resto por 11 da soma dos caracteres anteriores (ASCII - 48) vezes os
     * pesos 2, 3... da direita para a esquerda (no CNPJ, de 2 a 9 e de novo); 10 ou 11 valem 0.
     */
    private static boolean digitosConferem(String documento) {
        int tamanho = documento.length();
        for (int dv = tamanho - 2; dv < tamanho; dv++) {
            int soma = 0;
            for (int i = dv - 1, peso = 2; i >= 0; i--, peso++) {
                // Letters count as their code minus 48 ('A' = 17). CNPJ weights cycle 2..9, so
                // weight 10 becomes 2. For CPF 11144477735, the first digit's sum is 162, 162 % 11
                // = 8, and 11 - 8 = 3.
                soma += (documento.charAt(i) - '0') * (tamanho == 14 && peso > 9 ? peso - 8 : peso);
            }
            // A remainder of 0 or 1 gives 11 or 10, which count as 0.
            int digito = 11 - soma % 11;
            if (documento.charAt(dv) - '0' != (digito >= 10 ? 0 : digito)) {
                return false;
            }
        }
        return true;
    }

    /**
     * O CPF como 000.000.000-00 e o CNPJ como 00.000.000/0000-00; outro texto fica como está.
     */
    public static String formataCpfCnpj(String cpfCnpj) {
        String documento = limpaMascaraCpfCnpjAlfaNumerico(cpfCnpj);
        // The length decides the mask. The check digits are not verified, and letters come out
        // uppercased.
        if (documento != null && documento.length() == 11) {
            return documento.replaceAll("(.{3})(.{3})(.{3})(.{2})", "$1.$2.$3-$4");
        } else if (documento != null && documento.length() == 14) {
            return documento.replaceAll("(.{2})(.{3})(.{3})(.{4})(.{2})", "$1.$2.$3/$4-$5");
        }
        return cpfCnpj;
    }

    /**
     * Só as letras (maiúsculas) e os dígitos; null fica null.
     */
    public static String limpaMascaraCpfCnpjAlfaNumerico(String cpfCnpj) {
        // Lowercase letters are kept and uppercased; every other character is dropped.
        return cpfCnpj == null ? null : cpfCnpj.replaceAll("[^0-9A-Za-z]", "").toUpperCase();
    }

    public static boolean isCPF(String documento) {
        // Any text with exactly 11 digits counts as a CPF. Letters are ignored, and the check
        // digits are not verified.
        return documento != null && documento.replaceAll("\\D", "").length() == 11;
    }
}
