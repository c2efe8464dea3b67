/*
 * Logical connectives for WHERE items, each holding the keyword USelect writes.
 */
package br.telnerio.commons.core.sql.usql;

public enum OperadorLogico {
    E("AND"),
    OU("OR");

    private final String sql;

    OperadorLogico(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
