/*
 * History entry of one operation on an entity's credit-registry record. Only dataOperacao is
 * readable, and the operation and the note have no getters.
 */
package br.telnerio.commons.domain.pojo.entidade;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.time.LocalDate;

/**
 * Registro de uma entidade no SPC.
 */
public class EntidadeSPCHistorico extends AbstractPojo {

    private Long idEntidade;
    private LocalDate dataOperacao;
    private String operacao;
    private String observacao;

    public LocalDate getDataOperacao() {
        return dataOperacao;
    }
}
