package br.telnerio.commons.core.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.Collection;
import java.util.Locale;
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

    /**
     * O texto sem acentos (as impressoras do PDV não os imprimem); null fica null.
     */
    public static String removerAcentosPdv(String valor) {
        return valor == null ? null : Normalizer.normalize(valor, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * Compara dois valores comparáveis; nulo vem antes de qualquer valor.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compararObjetos(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    public static boolean bigDecimalNullOrZero(BigDecimal valor) {
        return valor == null || valor.signum() == 0;
    }

    /**
     * O número no formato (DecimalFormat) com os separadores do Brasil: 1.234,50.
     */
    public static String formataNumero(BigDecimal valor, String formato) {
        return new DecimalFormat(formato, DecimalFormatSymbols.getInstance(Locale.forLanguageTag("pt-BR"))).format(valor);
    }
}
