/*
 * Package measures, weight and packaging price for one unit in freight quotes; ItemFrete extends
 * it with code, quantity and totals.
 */
package br.telnerio.commons.domain.pojo.b2c;

import java.math.BigDecimal;

public class ItemFreteEmbalagem {

    private BigDecimal largura;
    private BigDecimal altura;
    private BigDecimal comprimento;
    private BigDecimal peso;
    /**
     * Starts at zero, so a caller adding packaging prices gets a number even when none was set;
     * the measures and weight stay null.
     */
    private BigDecimal precoEmbalagem = BigDecimal.ZERO;

    public BigDecimal getLargura() {
        return largura;
    }

    public BigDecimal getAltura() {
        return altura;
    }

    public BigDecimal getComprimento() {
        return comprimento;
    }

    public BigDecimal getPeso() {
        return peso;
    }

    public BigDecimal getPrecoEmbalagem() {
        return precoEmbalagem;
    }

}
