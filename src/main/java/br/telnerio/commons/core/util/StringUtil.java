/*
 * Thin alias for Util's null-or-blank check on text.
 */
package br.telnerio.commons.core.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean nullOrEmpty(String valor) {
        return Util.stringNullOrEmpty(valor);
    }
}
