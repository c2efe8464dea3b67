/*
 * Plain holder of the balance and expected balance for one position of a product's variation grid,
 * identified by its description and order. VariacaoDTO collects these objects in its
 * variacoesSaldo list.
 */
package br.telnerio.api.publicapi.mobile.dto;

import java.math.BigDecimal;

/**
 * Saldo e saldo previsto de uma posição da grade de variações.
 */
public class SaldoVariacaoDTO {

    private String descVariacao;
    /**
     * Primitive int, so an unset order reads as 0.
     */
    private int ordemVariacao;
    private BigDecimal saldo;
    private BigDecimal saldoPrevisto;

    public String getDescVariacao() {
        return descVariacao;
    }

    public void setDescVariacao(String descVariacao) {
        this.descVariacao = descVariacao;
    }

    public int getOrdemVariacao() {
        return ordemVariacao;
    }

    public void setOrdemVariacao(int ordemVariacao) {
        this.ordemVariacao = ordemVariacao;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public BigDecimal getSaldoPrevisto() {
        return saldoPrevisto;
    }

    public void setSaldoPrevisto(BigDecimal saldoPrevisto) {
        this.saldoPrevisto = saldoPrevisto;
    }
}
