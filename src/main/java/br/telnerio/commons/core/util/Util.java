package br.telnerio.commons.core.util;

import br.telnerio.commons.domain.pojo.enuns.TipoMascara;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

/**
 * Funções utilitárias de uso geral.
 */
public final class Util {

    public static final String lineSeparator = System.lineSeparator();

    private Util() {
    }

    public static boolean stringNullOrEmpty(String valor) {
        // trim removes only characters up to U+0020.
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
        // There is no length limit, so true does not mean Integer.parseInt succeeds, e.g.
        // "99999999999".
        return valor != null && valor.matches("[-+]?\\d+");
    }

    /**
     * O texto sem acentos (as impressoras do PDV não os imprimem); null fica null.
     */
    public static String removerAcentosPdv(String valor) {
        // NFD splits each letter from its accent, and \p{M} drops the marks: "ação" becomes
        // "acao".
        return valor == null ? null : Normalizer.normalize(valor, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * Compara dois valores comparáveis; nulo vem antes de qualquer valor.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compararObjetos(Object a, Object b) {
        if (a == null || b == null) {
            // Null first: (null, x) gives -1, (x, null) gives 1, and two nulls give 0. Non-null
            // values must be mutually Comparable, or a ClassCastException follows.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    public static boolean bigDecimalNullOrZero(BigDecimal valor) {
        // signum makes 0.00 count as zero, unlike equals(BigDecimal.ZERO).
        return valor == null || valor.signum() == 0;
    }

    /**
     * O número no formato (DecimalFormat) com os separadores do Brasil: 1.234,50.
     */
    public static String formataNumero(BigDecimal valor, String formato) {
        // A new formatter per call, since DecimalFormat is not thread-safe. "#,##0.00" with 1234.5
        // gives "1.234,50".
        return new DecimalFormat(formato, DecimalFormatSymbols.getInstance(Locale.forLanguageTag("pt-BR"))).format(valor);
    }

    public static final BigDecimal CEM = BigDecimal.valueOf(100);

    /**
     * Só os dígitos do texto; null continua null.
     */
    public static String apenasNumeros(String valor) {
        return valor == null ? null : valor.replaceAll("\\D", "");
    }

    /**
     * Tira do valor os caracteres fixos da máscara (os que não são '#').
     */
    public static String limpaMascara(String valor, int idMascara) {
        // An unknown idMascara throws NoSuchElementException.
        String mascara = Arrays.stream(TipoMascara.values()).filter(m -> m.getId() == idMascara).findFirst().orElseThrow().getMascara();
        // Each fixed character is removed anywhere in the value, not only at its mask position.
        for (char fixo : mascara.replace("#", "").toCharArray()) {
            valor = valor.replace(String.valueOf(fixo), "");
        }
        return valor;
    }

    /**
     * Primeira letra de cada palavra em maiúscula.
     */
    public static String capitalizarString(String valor) {
        // Other letters are left as they are, so "JOÃO" stays uppercase.
        return Pattern.compile("\\b\\p{L}").matcher(valor).replaceAll(m -> m.group().toUpperCase());
    }

    public static String encodeBase64(String valor) {
        return Base64.getEncoder().encodeToString(valor.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Os dígitos do texto como número; sem dígitos, zero.
     */
    public static int string2int(String valor) {
        String numeros = apenasNumeros(valor);
        // The sign and separators are dropped: "R$ -1.234,56" gives 123456. More digits than an
        // int holds throw NumberFormatException.
        return stringNullOrEmpty(numeros) ? 0 : Integer.parseInt(numeros);
    }

    public static String formataDataHora(TemporalAccessor data, String formato) {
        // The pattern is compiled on each call. Null data gives null.
        return data == null ? null : DateTimeFormatter.ofPattern(formato).format(data);
    }

    public static String getStackTrace(Throwable erro) {
        StringWriter texto = new StringWriter();
        erro.printStackTrace(new PrintWriter(texto));
        return texto.toString();
    }

    public static String removerAcentos(String valor) {
        return removerAcentosPdv(valor);
    }

    public static UUID string2UUID(String valor) {
        // Text that is not a UUID throws IllegalArgumentException.
        return UUID.fromString(valor);
    }

    public static boolean intNullOuZero(Integer valor) {
        return valor == null || valor == 0;
    }
}
