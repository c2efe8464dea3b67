/*
 * One line of a gourmet account: the product by code and unit, its amounts, free-text notes,
 * options and a cancelled flag. Apart from that flag, every field is an object and stays null when
 * not given.
 */
package br.telnerio.api.publicapi.gourmet.dto;

import java.math.BigDecimal;
import java.util.List;

public class ItemAPI {

    private String codigoProduto;
    private String codigoUnidadeMedida;
    private String nomeProduto;
    /**
     * Any number of free-text notes for the item; null when absent.
     */
    private List<String> observacoes;
    /**
     * BigDecimal, so fractional quantities such as 0.5 can be carried.
     */
    private BigDecimal quantidade;
    private BigDecimal valorDescontoSubtotal;
    /**
     * Stored as given, with no check against quantidade times valorUnitario: 2 × 10.00 sent with
     * valorTotal 15.00 is kept as 15.00.
     */
    private BigDecimal valorTotal;
    private BigDecimal valorUnitario;
    /**
     * Each option has its own product, quantity, amounts and a COM or SEM kind.
     */
    private List<OpcionalAPI> opcionais;
    /**
     * Primitive, so it reads false when the body leaves it out.
     */
    private boolean cancelado;

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getCodigoUnidadeMedida() {
        return codigoUnidadeMedida;
    }

    public void setCodigoUnidadeMedida(String codigoUnidadeMedida) {
        this.codigoUnidadeMedida = codigoUnidadeMedida;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public void setNomeProduto(String nomeProduto) {
        this.nomeProduto = nomeProduto;
    }

    public List<String> getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(List<String> observacoes) {
        this.observacoes = observacoes;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getValorDescontoSubtotal() {
        return valorDescontoSubtotal;
    }

    public void setValorDescontoSubtotal(BigDecimal valorDescontoSubtotal) {
        this.valorDescontoSubtotal = valorDescontoSubtotal;
    }

    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
    }

    public BigDecimal getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(BigDecimal valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public List<OpcionalAPI> getOpcionais() {
        return opcionais;
    }

    public void setOpcionais(List<OpcionalAPI> opcionais) {
        this.opcionais = opcionais;
    }

    public boolean isCancelado() {
        return cancelado;
    }

    public void setCancelado(boolean cancelado) {
        this.cancelado = cancelado;
    }
}
