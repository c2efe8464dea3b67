package br.telnerio.commons.domain.pojo.enuns;

/**
 * Papéis de uma entidade; cada um é uma coluna de marca (1 = sim) na tabela entidade.
 */
public enum TipoEntidade {
    CLIENTE("cliente"),
    FORNECEDOR("fornecedor");

    /**
     * Must match the flag column name in the entidade table exactly.
     */
    private final String campo;

    TipoEntidade(String campo) {
        this.campo = campo;
    }

    public String getCampo() {
        return campo;
    }
}
