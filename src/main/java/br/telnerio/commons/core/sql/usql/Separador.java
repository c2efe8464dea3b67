/*
 * Parenthesis markers for grouping WHERE items, each holding the bracket USelect appends.
 */
package br.telnerio.commons.core.sql.usql;

public enum Separador {
    ABRE_PARENTESIS("("),
    FECHA_PARENTESIS(")");

    private final String sql;

    Separador(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
