/*
 * Holds one line of a PDV operation: the product as text, quantity, value, cancellation flag and
 * the name of the supervisor who cancelled it. Jackson reads and writes all of its fields
 * directly, including those without getters.
 */
package br.telnerio.commons.domain.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;

/**
 * Item de uma operação do PDV.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Item extends AbstractPojo {

    private Long idOperacao;
    private String produto;
    private BigDecimal quantidade;
    private BigDecimal valor;
    private boolean cancelado;
    private String supervisorCancelamento;

    public void setIdOperacao(Long idOperacao) {
        this.idOperacao = idOperacao;
    }

    public boolean isCancelado() {
        return cancelado;
    }

    public String getSupervisorCancelamento() {
        return supervisorCancelamento;
    }
}
