package br.telnerio.commons.domain.pojo.enuns;

/**
 * Tributação de um produto, pelo código gravado no cadastro.
 */
public enum TributacaoProduto {
    TRIBUTADO("T"),
    /**
     * The stored code for SUBSTITUICAO is F, not S, so look it up by id.
     */
    SUBSTITUICAO("F"),
    ISENTO("I"),
    NAO_TRIBUTADO("N");

    private final String id;

    TributacaoProduto(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
