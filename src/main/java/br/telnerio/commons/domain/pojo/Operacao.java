/*
 * Holds one PDV operation: receipt number, terminal, branch and user as text, type, date, total
 * value and cancellation data, together with its items, payments and supervisor releases. The
 * three lists are transient and start empty. Callers fill them through the lists the getters
 * return; only the supervisor list can be replaced as a whole.
 */
package br.telnerio.commons.domain.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Venda (ou fechamento de caixa, tipo F) feita num PDV, com os itens e os pagamentos.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Operacao extends AbstractPojo {

    private Integer coo;
    private Integer pdv;
    private String filial;
    private String usuario;
    private String tipo;
    private LocalDate data;
    private BigDecimal valor;
    private boolean cancelado;
    private String canceladoUsuario;
    private LocalDateTime canceladoData;
    /**
     * Getters return these live lists, not copies, so adding to getItens() changes this operation
     * directly.
     */
    private transient List<Item> itens = new ArrayList<>();
    private transient List<OperacaoFinalizador> finalizadores = new ArrayList<>();
    private transient List<ControleSupervisorPdv> controleSupervisorPdvs = new ArrayList<>();

    public Integer getCoo() {
        return coo;
    }

    public void setCoo(Integer coo) {
        this.coo = coo;
    }

    public Integer getPdv() {
        return pdv;
    }

    public String getUsuario() {
        return usuario;
    }

    public boolean isCancelado() {
        return cancelado;
    }

    public String getCanceladoUsuario() {
        return canceladoUsuario;
    }

    public LocalDateTime getCanceladoData() {
        return canceladoData;
    }

    public List<Item> getItens() {
        return itens;
    }

    public List<OperacaoFinalizador> getFinalizadores() {
        return finalizadores;
    }

    public List<ControleSupervisorPdv> getControleSupervisorPdvs() {
        return controleSupervisorPdvs;
    }

    /**
     * Replaces the whole list; passing null makes getControleSupervisorPdvs return null instead of
     * an empty list.
     */
    public void setControleSupervisorPdvs(List<ControleSupervisorPdv> controleSupervisorPdvs) {
        this.controleSupervisorPdvs = controleSupervisorPdvs;
    }
}
