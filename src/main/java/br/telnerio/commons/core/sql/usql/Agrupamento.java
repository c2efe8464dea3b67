package br.telnerio.commons.core.sql.usql;

/**
 * Item do GROUP BY: uma coluna da tabela do select ou o alias de uma coluna do select.
 */
public class Agrupamento {

    private final String coluna;

    /**
     * The name is resolved when the SQL is built: a select alias first, otherwise a column of t0.
     */
    public Agrupamento(String coluna) {
        this.coluna = coluna;
    }

    public String getColuna() {
        return coluna;
    }
}
