/*
 * Credit limit of one entity for one payment method. Only valorLimiteCredito is a persistent
 * field. The debts, the dependants' debts, the available credit and the parent's figures are
 * transient values pushed in through setters, and nothing here computes one from another.
 */
package br.telnerio.commons.domain.pojo.entidade;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.math.BigDecimal;

/**
 * Limite de crédito de uma entidade numa forma de pagamento, com a dívida e o disponível nela.
 */
public class LimiteCreditoFormaPgmto extends AbstractPojo {

    private Long idEntidade;
    private Long idFormaPgmto;
    private BigDecimal valorLimiteCredito;
    /**
     * Transient fields are skipped by Java serialization, so after deserialization they come back
     * null.
     */
    private transient BigDecimal divida;
    private transient BigDecimal dividaDependentes;
    private transient BigDecimal creditoDisponivel;
    private transient BigDecimal dividaPai;
    private transient BigDecimal valorLimiteCreditoPai;

    public Long getIdFormaPgmto() {
        return idFormaPgmto;
    }

    public BigDecimal getValorLimiteCredito() {
        return valorLimiteCredito;
    }

    public void setValorLimiteCredito(BigDecimal valorLimiteCredito) {
        this.valorLimiteCredito = valorLimiteCredito;
    }

    public void setDivida(BigDecimal divida) {
        this.divida = divida;
    }

    public void setDividaDependentes(BigDecimal dividaDependentes) {
        this.dividaDependentes = dividaDependentes;
    }

    /**
     * Returns whatever was last set, and null before that. No arithmetic here ties it to the limit
     * or the debts.
     */
    public BigDecimal getCreditoDisponivel() {
        return creditoDisponivel;
    }

    public void setCreditoDisponivel(BigDecimal creditoDisponivel) {
        this.creditoDisponivel = creditoDisponivel;
    }

    public void setDividaPai(BigDecimal dividaPai) {
        this.dividaPai = dividaPai;
    }

    public void setValorLimiteCreditoPai(BigDecimal valorLimiteCreditoPai) {
        this.valorLimiteCreditoPai = valorLimiteCreditoPai;
    }
}
