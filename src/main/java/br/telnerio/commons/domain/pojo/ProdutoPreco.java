package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/**
 * Preço de um produto numa filial (sem filial: o do produto) e numa pauta de preço (pauta vazia:
 * o preço de venda da filial).
 */
public class ProdutoPreco extends AbstractPojoProduto {

    private Long idFilial;
    /**
     * A pauta that is null or empty means the branch's sale price, not a price list.
     */
    private String pauta;
    private BigDecimal preco;

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public void setPauta(String pauta) {
        this.pauta = pauta;
    }

    /**
     * precoOriginal is exposed as getPrecoProdutoOriginal, not getPrecoOriginal. Callers use that
     * name.
     */
    private BigDecimal precoOriginal;
    private BigDecimal precoPromocao;

    public BigDecimal getPrecoPromocao() {
        return precoPromocao;
    }

    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    public BigDecimal getPrecoProdutoOriginal() {
        return precoOriginal;
    }
}
