/*
 * One customer visit on a salesperson's route for a given date. The empty constructor allows
 * building it from request JSON. Only the client id and the visited flag have accessors, and
 * visitado is the one field meant to change after construction.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.time.LocalDate;

/**
 * Visita do dia a um cliente do roteiro (tabela roteirovendaitem).
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class RoteiroRest extends AbstractPojo {

    private Long idVendedor;
    private Long idCliente;
    private LocalDate data;
    /**
     * Primitive, so it is false unless it is given or set.
     */
    private boolean visitado;

    public RoteiroRest() {
    }

    public RoteiroRest(Long idVendedor, Long idCliente, LocalDate data, boolean visitado) {
        this.idVendedor = idVendedor;
        this.idCliente = idCliente;
        this.data = data;
        this.visitado = visitado;
    }

    public Long getIdCliente() {
        return idCliente;
    }

    public boolean isVisitado() {
        return visitado;
    }

    public void setVisitado(boolean visitado) {
        this.visitado = visitado;
    }
}
