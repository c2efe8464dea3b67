package br.telnerio.commons.core.sql.usql;

/**
 * Função de agregação aplicada a uma coluna do select.
 */
public enum Funcao {
    /**
     * The constant name goes into the SQL as the function, e.g. SUM(t0.valor).
     */
    SUM
}
