/*
 * Records one supervisor authorization at a point of sale: when it happened, which operator and
 * which supervisor, the kind of release, the terminal, and the operation or item concerned. Fields
 * are filled through setters only and cannot be read back here; Operacao keeps a list of these for
 * each operation.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoLiberacaoSupervisorPdv;

import java.time.LocalDateTime;

/**
 * Liberação de um supervisor no PDV (cancelamento da operação ou de um item).
 */
public class ControleSupervisorPdv extends AbstractPojo {

    /**
     * Local date and time with no zone or offset attached.
     */
    private LocalDateTime dataHora;
    private Long idUsuario;
    private Long idUsuarioSupervisor;
    private TipoLiberacaoSupervisorPdv tipoLiberacao;
    /**
     * Terminal number, kept as an Integer so it can stay null like the other fields.
     */
    private Integer pdv;
    private Long idOperacao;
    private Long idItem;

    public void setDataHora(LocalDateTime dataHora) {
        this.dataHora = dataHora;
    }

    public void setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setIdUsuarioSupervisor(Long idUsuarioSupervisor) {
        this.idUsuarioSupervisor = idUsuarioSupervisor;
    }

    public void setTipoLiberacao(TipoLiberacaoSupervisorPdv tipoLiberacao) {
        this.tipoLiberacao = tipoLiberacao;
    }

    public void setPdv(Integer pdv) {
        this.pdv = pdv;
    }

    public void setIdOperacao(Long idOperacao) {
        this.idOperacao = idOperacao;
    }

    public void setIdItem(Long idItem) {
        this.idItem = idItem;
    }
}
