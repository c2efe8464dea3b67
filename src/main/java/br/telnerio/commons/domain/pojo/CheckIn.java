/*
 * Holds one visit record, with the seller id, the client id and the date, on top of the id and the
 * write timestamp inherited from AbstractPojo.
 */
package br.telnerio.commons.domain.pojo;

import java.time.LocalDate;

/**
 * Visita de um vendedor a um cliente, registrada pelo app.
 */
public class CheckIn extends AbstractPojo {

    private Long idVendedor;
    private Long idCliente;
    /**
     * Calendar date only, with no time of day or zone.
     */
    private LocalDate data;

    public Long getIdVendedor() {
        return idVendedor;
    }

    public void setIdVendedor(Long idVendedor) {
        this.idVendedor = idVendedor;
    }

    public Long getIdCliente() {
        return idCliente;
    }

    public LocalDate getData() {
        return data;
    }

    public void setData(LocalDate data) {
        this.data = data;
    }
}
