package br.telnerio.commons.domain.pojo;

/**
 * Código de barras (EAN) a mais de um produto.
 */
public class ProdutoEan extends AbstractPojoProduto {

    /**
     * This is an extra barcode. The product's main one is Produto.ean.
     */
    private String ean;

    public String getEan() {
        return ean;
    }
}
