package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/**
 * Custos de um produto numa filial.
 */
public class ProdutoCusto extends AbstractPojoProduto {

    private Long idFilial;
    private BigDecimal custoProduto;
    private BigDecimal custoMedio;
    private BigDecimal custoAquisicao;
    private BigDecimal custoCompra;

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }
}
