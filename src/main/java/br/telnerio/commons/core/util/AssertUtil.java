/*
 * Argument checks that throw IllegalArgumentException with the given message when a condition
 * fails. stringNullOrEmpty rejects null or blank text.
 */
package br.telnerio.commons.core.util;

public final class AssertUtil {

    private AssertUtil() {
    }

    public static void stringNullOrEmpty(String valor, String mensagem) {
        isTrue(!Util.stringNullOrEmpty(valor), mensagem);
    }

    public static void notNull(Object valor, String mensagem) {
        isTrue(valor != null, mensagem);
    }

    public static void isTrue(boolean condicao, String mensagem) {
        if (!condicao) {
            throw new IllegalArgumentException(mensagem);
        }
    }
}
