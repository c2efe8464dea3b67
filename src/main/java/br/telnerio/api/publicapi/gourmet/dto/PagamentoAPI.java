/*
 * One payment toward an account: a FormaPagamentoAPI kind and an amount, both null until set or
 * when left out of the body.
 */
package br.telnerio.api.publicapi.gourmet.dto;

import java.math.BigDecimal;

public class PagamentoAPI {

    private FormaPagamentoAPI forma;
    private BigDecimal valor;

    public FormaPagamentoAPI getForma() {
        return forma;
    }

    public void setForma(FormaPagamentoAPI forma) {
        this.forma = forma;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }
}
