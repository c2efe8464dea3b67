package br.telnerio.commons.core.util;

import java.util.Collection;
import java.util.Map;

/**
 * Funções utilitárias de uso geral.
 */
public final class Util {

    public static final String lineSeparator = System.lineSeparator();

    private Util() {
    }

    public static boolean stringNullOrEmpty(String valor) {
        return valor == null || valor.trim().isEmpty();
    }

    public static boolean listNullOrEmpty(Collection<?> lista) {
        return lista == null || lista.isEmpty();
    }

    public static boolean longNullOuZero(Long valor) {
        return valor == null || valor == 0L;
    }

    public static boolean mapNullOrEmpty(Map<?, ?> mapa) {
        return mapa == null || mapa.isEmpty();
    }

    /**
     * Verdadeiro quando o texto é um número inteiro, com sinal opcional e só dígitos.
     */
    public static boolean isInteger(String valor) {
        return valor != null && valor.matches("[-+]?\\d+");
    }
}
