package br.telnerio.commons.domain.pojo;

/**
 * Cliente que o vendedor visita num dia da semana (1 segunda-feira ... 7 domingo).
 */
public class RoteiroVenda extends AbstractPojo {

    private Long idVendedor;
    private Long idCliente;
    /**
     * This is an int, so an unset day reads 0, which is outside the range 1 to 7.
     */
    private int diaSemana;

    public Long getIdCliente() {
        return idCliente;
    }

    public int getDiaSemana() {
        return diaSemana;
    }
}
