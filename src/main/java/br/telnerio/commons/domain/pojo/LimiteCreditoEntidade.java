/*
 * Works out an entity's available credit from its limit, its own debt and its dependants' debt,
 * and can hold a link to its parent's figures.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/**
 * Limite de crédito de uma entidade e o que ela deve; dependentes somam na dívida total.
 */
public class LimiteCreditoEntidade {

    private BigDecimal limiteCredito;
    private BigDecimal divida;
    private BigDecimal dividaDependentes;
    private LimiteCreditoEntidade limiteCreditoPai;

    public BigDecimal getLimiteCredito() {
        return limiteCredito;
    }

    public BigDecimal getDivida() {
        return divida;
    }

    public BigDecimal getDividaDependentes() {
        return dividaDependentes;
    }

    public LimiteCreditoEntidade getLimiteCreditoPai() {
        return limiteCreditoPai;
    }

    public void setLimiteCreditoPai(LimiteCreditoEntidade limiteCreditoPai) {
        this.limiteCreditoPai = limiteCreditoPai;
    }

    public LimiteCreditoEntidade(BigDecimal limiteCredito, BigDecimal divida, BigDecimal dividaDependentes) {
        this.limiteCredito = limiteCredito;
        this.divida = divida;
        this.dividaDependentes = dividaDependentes;
    }

    /**
     * Example: divida 300 and dividaDependentes 200 give 500; a null in either throws
     * NullPointerException.
     */
    public BigDecimal getDividaTotal() {
        return divida.add(dividaDependentes);
    }

    /**
     * Example: a limit of 1000 minus a total of 500 gives 500. The result goes negative once debt
     * passes the limit, a null limit throws NullPointerException, and the parent link plays no
     * part here.
     */
    public BigDecimal getLimiteCreditoDisponivel() {
        return limiteCredito.subtract(getDividaTotal());
    }
}
