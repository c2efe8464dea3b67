/*
 * TntService sends each declared field under its own name, alongside the TntConfiguracao fields,
 * and leaves out fields that are null. Most fields therefore have only setters, and the getters
 * serve the service's log messages and the extra value.
 */
package br.telnerio.api.b2c.delivery.tnt;

import java.math.BigDecimal;

/**
 * CEPs, peso, valores e a situação tributária do remetente e do destinatário de uma cotação na
 * TNT, com os nomes dos campos do cálculo de frete da transportadora.
 */
public class TntCotacao {

    /**
     * Declaration order has no effect on the request, because the names are sorted: cepDestino
     * goes out before cepOrigem, and both come after cdDivisaoCliente from the configuration.
     */
    private String cepOrigem;
    private String cepDestino;
    private BigDecimal psReal;
    private BigDecimal vlMercadoria;
    /**
     * Kept out of the request and added to vlTotalFrete from the reply; if it is null, the
     * addition throws and the quote returns no option.
     */
    private BigDecimal valorAdicional;
    private String nrIdentifClienteRem;
    private String nrInscricaoEstadualRemetente;
    private String tpPessoaRemetente;
    private String tpSituacaoTributariaRemetente;
    private String nrIdentifClienteDest;
    private String tpPessoaDestinatario;
    private String nrInscricaoEstadualDestinatario;
    private String tpSituacaoTributariaDestinatario;

    public void setCepOrigem(String cepOrigem) {
        this.cepOrigem = cepOrigem;
    }

    /**
     * Also read by the service's log messages, both for error replies and for failures.
     */
    public String getCepDestino() {
        return cepDestino;
    }

    public void setCepDestino(String cepDestino) {
        this.cepDestino = cepDestino;
    }

    public void setPsReal(BigDecimal psReal) {
        this.psReal = psReal;
    }

    public void setVlMercadoria(BigDecimal vlMercadoria) {
        this.vlMercadoria = vlMercadoria;
    }

    public BigDecimal getValorAdicional() {
        return valorAdicional;
    }

    public void setValorAdicional(BigDecimal valorAdicional) {
        this.valorAdicional = valorAdicional;
    }

    public void setNrIdentifClienteRem(String nrIdentifClienteRem) {
        this.nrIdentifClienteRem = nrIdentifClienteRem;
    }

    public void setNrInscricaoEstadualRemetente(String nrInscricaoEstadualRemetente) {
        this.nrInscricaoEstadualRemetente = nrInscricaoEstadualRemetente;
    }

    public void setTpPessoaRemetente(String tpPessoaRemetente) {
        this.tpPessoaRemetente = tpPessoaRemetente;
    }

    public void setTpSituacaoTributariaRemetente(String tpSituacaoTributariaRemetente) {
        this.tpSituacaoTributariaRemetente = tpSituacaoTributariaRemetente;
    }

    public void setNrIdentifClienteDest(String nrIdentifClienteDest) {
        this.nrIdentifClienteDest = nrIdentifClienteDest;
    }

    public void setTpPessoaDestinatario(String tpPessoaDestinatario) {
        this.tpPessoaDestinatario = tpPessoaDestinatario;
    }

    public void setNrInscricaoEstadualDestinatario(String nrInscricaoEstadualDestinatario) {
        this.nrInscricaoEstadualDestinatario = nrInscricaoEstadualDestinatario;
    }

    public void setTpSituacaoTributariaDestinatario(String tpSituacaoTributariaDestinatario) {
        this.tpSituacaoTributariaDestinatario = tpSituacaoTributariaDestinatario;
    }
}
