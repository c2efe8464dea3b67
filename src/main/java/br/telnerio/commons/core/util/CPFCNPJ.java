package br.telnerio.commons.core.util;

/**
 * Documentos de pessoa física (CPF, 11 dígitos) e jurídica (CNPJ, 14 caracteres).
 */
public final class CPFCNPJ {

    private CPFCNPJ() {
    }

    /**
     * Só letras e dígitos (o CNPJ pode ser alfanumérico); null continua null.
     */
    public static String limpaMascaraCpfCnpjAlfaNumerico(String documento) {
        return documento == null ? null : documento.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
    }

    public static boolean isCPF(String documento) {
        return documento != null && documento.replaceAll("\\D", "").length() == 11;
    }
}
