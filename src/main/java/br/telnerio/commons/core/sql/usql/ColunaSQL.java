package br.telnerio.commons.core.sql.usql;

import java.util.Arrays;

/**
 * Coluna de um select. Sem chaves estrangeiras, a coluna é da tabela do select; com elas, da
 * tabela a que se chega seguindo as chaves, em ordem, a partir da tabela do select.
 */
public class ColunaSQL {

    private final String nome;
    private final String alias;
    private final String[] chavesEstrangeiras;
    private Funcao funcao;

    public ColunaSQL(String nome) {
        // The alias is the name itself, and there are no foreign keys.
        this(nome, nome);
    }

    public ColunaSQL(String nome, String alias, String... chavesEstrangeiras) {
        this.nome = nome;
        this.alias = alias;
        // The array is kept as given, not copied.
        this.chavesEstrangeiras = chavesEstrangeiras;
    }

    /**
     * Coluna agregada pela função; as chaves estrangeiras levam, como no outro construtor, à tabela
     * da coluna.
     */
    public ColunaSQL(Funcao funcao, String nome, String alias, Object... chavesEstrangeiras) {
        // Each key goes through String.valueOf, so any object is accepted and null becomes "null".
        this(nome, alias, Arrays.stream(chavesEstrangeiras).map(String::valueOf).toArray(String[]::new));
        this.funcao = funcao;
    }

    public String getNome() {
        return nome;
    }

    public String getAlias() {
        return alias;
    }

    public String[] getChavesEstrangeiras() {
        return chavesEstrangeiras;
    }

    public Funcao getFuncao() {
        return funcao;
    }

    /**
     * Se a coluna vai para a lista do select; uma referência só serve às condições e à ordem.
     */
    public boolean isSelecionada() {
        // Referencia returns false, so its column is joined but left out of the list.
        return true;
    }
}
