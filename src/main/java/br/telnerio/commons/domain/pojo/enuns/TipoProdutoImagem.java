package br.telnerio.commons.domain.pojo.enuns;

/**
 * Tipos de imagem de produto; só as da web vão para os apps.
 */
public enum TipoProdutoImagem {
    PADRAO(0, false),
    ICONE(1, false),
    /**
     * Only WEB has web set to true, so it is the only type sent to the apps.
     */
    WEB(2, true);

    private final Integer id;
    private final boolean web;

    TipoProdutoImagem(Integer id, boolean web) {
        this.id = id;
        this.web = web;
    }

    public Integer getId() {
        return id;
    }

    public boolean isWeb() {
        return web;
    }
}
