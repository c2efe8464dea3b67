package br.telnerio.commons.domain.pojo;

/**
 * Pedido de preço de um produto numa filial e numa pauta (nula: o preço de venda).
 */
public class ConsultaPrecoProduto {

    private Filial filial;
    private Long idProduto;
    private Long idPautaPreco;
    /**
     * The constructor does not set this, so it stays null until setProduto is called.
     */
    private Produto produto;

    public Filial getFilial() {
        return filial;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    /**
     * Only filial can be read back through a getter. idProduto and idPautaPreco have no getters
     * here.
     */
    public ConsultaPrecoProduto(Filial filial, Long idProduto, Long idPautaPreco) {
        this.filial = filial;
        this.idProduto = idProduto;
        this.idPautaPreco = idPautaPreco;
    }
}
