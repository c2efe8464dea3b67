package br.telnerio.commons.core.sql.usql;

/**
 * Coluna que o select não devolve, mas que as condições e a ordem podem citar pelo alias.
 */
public class Referencia extends ColunaSQL {

    public Referencia(String nome) {
        super(nome);
    }

    public Referencia(String nome, String alias) {
        super(nome, alias);
    }

    @Override
    public boolean isSelecionada() {
        return false;
    }
}
