package br.telnerio.commons.domain.pojo.pafecf;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.time.LocalDate;

/**
 * Controle de fechamento do PDV: o caixa que o usuário abriu na filial, até ser fechado.
 */
public class FechamentoPdv extends AbstractPojo {

    private Long idUsuario;
    private Long idFilial;
    private LocalDate dataAbertura;
    /**
     * Stored as an int; FechamentoPdvCommonRN treats 0 as a cash register that is still open.
     */
    private int fechado;

    public LocalDate getDataAbertura() {
        return dataAbertura;
    }
}
