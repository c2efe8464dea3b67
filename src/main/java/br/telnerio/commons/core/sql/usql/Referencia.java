package br.telnerio.commons.core.sql.usql;

/**
 * Coluna que o select não devolve, mas que as condições e a ordem podem citar pelo alias.
 */
public class Referencia extends ColunaSQL {

    public Referencia(String nome) {
        super(nome);
    }

    /**
     * Com chaves estrangeiras, a coluna é da tabela a que elas levam.
     */
    public Referencia(String nome, String alias, String... chavesEstrangeiras) {
        super(nome, alias, chavesEstrangeiras);
    }

    /**
     * The column is still joined and can be cited by alias; it is only left out of the select
     * list.
     */
    @Override
    public boolean isSelecionada() {
        return false;
    }
}
