package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/**
 * Preferências do app POS na filial: a taxa de serviço, em porcentagem dos itens.
 */
public class PreferenciaPos extends AbstractPojo {

    private Long idFilial;
    /**
     * Starts at zero so a branch without the fee adds nothing. A value of 10 means 10% of the
     * items.
     */
    private BigDecimal taxaServico = BigDecimal.ZERO;

    public BigDecimal getTaxaServico() {
        return taxaServico;
    }
}
