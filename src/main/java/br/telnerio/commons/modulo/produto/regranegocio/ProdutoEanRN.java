package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.ProdutoEan;

public class ProdutoEanRN extends ItemProdutoRN<ProdutoEan> {

    private static final ProdutoEanRN INSTANCE = new ProdutoEanRN();

    private ProdutoEanRN() {
        super(ProdutoEan.class);
    }

    public static ProdutoEanRN getInstance() {
        return INSTANCE;
    }

    public ProdutoEan buscarPorEan(String ean) {
        return buscarPor("ean", ean);
    }
}
