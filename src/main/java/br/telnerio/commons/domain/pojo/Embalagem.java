package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/**
 * Embalagem de um produto: o tipo, o código de barras que a identifica e quantas unidades do
 * produto ela tem.
 */
public class Embalagem extends AbstractPojoProduto {

    private Integer tipoEmbalagem;
    private String ean;
    /**
     * The number of product units in one package. It is a BigDecimal, so fractional quantities
     * stay exact.
     */
    private BigDecimal quantidade;


    public Integer getTipoEmbalagem() {
        return tipoEmbalagem;
    }

    public String getEan() {
        return ean;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }
}
