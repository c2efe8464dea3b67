package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/**
 * Saldo de um produto numa variação, somado dos movimentos de estoque.
 */
public class SaldoEstoque {

    /**
     * This is the same number as Variacao.ordem. For example, row 2, column 3 gives (2 - 1) * 100
     * + 3 = 103.
     */
    private Integer variacao;
    private BigDecimal quantidade;

    public Integer getVariacao() {
        return variacao;
    }

    public void setVariacao(Integer variacao) {
        this.variacao = variacao;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }
}
