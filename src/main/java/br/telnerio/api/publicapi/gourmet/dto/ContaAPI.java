/*
 * Carries one table or tab account both ways through the gourmet endpoints: POST receives it whole
 * and GET returns it. Amounts are BigDecimal and lists have no initial value, so every field the
 * body leaves out stays null.
 */
package br.telnerio.api.publicapi.gourmet.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * Conta (mesa ou comanda) que a API gourmet recebe e devolve.
 */
public class ContaAPI {

    /**
     * Together with tipo and codigoFilial, these are the same three values the GET endpoint takes
     * to find an account.
     */
    private Long numero;
    private TipoContaAPI tipo;
    private String codigoFilial;
    private String nomeIntegracao;
    private String observacao;
    /**
     * A discount on the whole account, kept apart from each item's own valorDescontoSubtotal.
     */
    private BigDecimal valorDescontoSubtotal;
    private ClienteAPI cliente;
    /**
     * Null, not an empty list, when the body leaves it out.
     */
    private List<ItemAPI> itens;
    /**
     * Kept apart from the items' own valorTotal; nothing in this class sums them, so a mismatch is
     * stored as sent.
     */
    private BigDecimal valorTotalItens;
    /**
     * Each entry pairs a FormaPagamentoAPI with an amount; null when the body has no payments.
     */
    private List<PagamentoAPI> pagamentos;
    private BigDecimal valorTaxaServico;

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public TipoContaAPI getTipo() {
        return tipo;
    }

    public void setTipo(TipoContaAPI tipo) {
        this.tipo = tipo;
    }

    public String getCodigoFilial() {
        return codigoFilial;
    }

    public void setCodigoFilial(String codigoFilial) {
        this.codigoFilial = codigoFilial;
    }

    public String getNomeIntegracao() {
        return nomeIntegracao;
    }

    public void setNomeIntegracao(String nomeIntegracao) {
        this.nomeIntegracao = nomeIntegracao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public BigDecimal getValorDescontoSubtotal() {
        return valorDescontoSubtotal;
    }

    public void setValorDescontoSubtotal(BigDecimal valorDescontoSubtotal) {
        this.valorDescontoSubtotal = valorDescontoSubtotal;
    }

    public ClienteAPI getCliente() {
        return cliente;
    }

    public void setCliente(ClienteAPI cliente) {
        this.cliente = cliente;
    }

    public List<ItemAPI> getItens() {
        return itens;
    }

    public void setItens(List<ItemAPI> itens) {
        this.itens = itens;
    }

    public BigDecimal getValorTotalItens() {
        return valorTotalItens;
    }

    public void setValorTotalItens(BigDecimal valorTotalItens) {
        this.valorTotalItens = valorTotalItens;
    }

    public List<PagamentoAPI> getPagamentos() {
        return pagamentos;
    }

    public void setPagamentos(List<PagamentoAPI> pagamentos) {
        this.pagamentos = pagamentos;
    }

    public BigDecimal getValorTaxaServico() {
        return valorTaxaServico;
    }

    public void setValorTaxaServico(BigDecimal valorTaxaServico) {
        this.valorTaxaServico = valorTaxaServico;
    }
}
