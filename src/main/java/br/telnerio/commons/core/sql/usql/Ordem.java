package br.telnerio.commons.core.sql.usql;

/**
 * Ordenação ascendente por uma coluna da tabela do select ou pelo alias de uma coluna do select.
 */
public class Ordem {

    private final String coluna;

    /**
     * No direction is written, so the database default, ascending, applies.
     */
    public Ordem(String coluna) {
        this.coluna = coluna;
    }

    public String getColuna() {
        return coluna;
    }
}
