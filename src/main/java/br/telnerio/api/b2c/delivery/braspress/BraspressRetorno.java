/*
 * Holds one Braspress reply: an id, a delivery time as an int and the total freight, with getters
 * only.
 */
package br.telnerio.api.b2c.delivery.braspress;

import java.math.BigDecimal;

public class BraspressRetorno {

    private Long id;
    private int prazo;
    private BigDecimal totalFrete;

    public Long getId() {
        return id;
    }

    public int getPrazo() {
        return prazo;
    }

    public BigDecimal getTotalFrete() {
        return totalFrete;
    }
}
