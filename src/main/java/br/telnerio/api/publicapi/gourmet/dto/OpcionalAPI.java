/*
 * An option on an item. It names its own product, quantity and amounts, and whether it is COM or
 * SEM. Every field is an object and may be null.
 */
package br.telnerio.api.publicapi.gourmet.dto;

import java.math.BigDecimal;

public class OpcionalAPI {

    private String codigoProduto;
    private String nomeProduto;
    private BigDecimal quantidade;
    /**
     * One of the two TipoOpcionalAPI values, COM or SEM.
     */
    private TipoOpcionalAPI tipo;
    /**
     * As in ItemAPI, stored as given with no check against quantidade times valorUnitario.
     */
    private BigDecimal valorTotal;
    private BigDecimal valorUnitario;

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public void setNomeProduto(String nomeProduto) {
        this.nomeProduto = nomeProduto;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public TipoOpcionalAPI getTipo() {
        return tipo;
    }

    public void setTipo(TipoOpcionalAPI tipo) {
        this.tipo = tipo;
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
}
