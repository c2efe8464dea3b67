/*
 * Setter-filled summary of a customer's purchase, order, payment, credit and debt figures. It has
 * no getters, so it is written to JSON through field visibility. Each value comes from the caller;
 * none is computed or cross-checked here.
 */
package br.telnerio.api.publicapi.mobile.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Resumo de compras, pedidos, crédito e dívida do cliente.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class HistoricoEntidadeDTO {

    /**
     * LocalDate fields rely on the mapper having java.time support when they are written.
     */
    private LocalDate dataCadastro;
    /**
     * Each order figure is a date/value pair set separately, so a date can be filled while its
     * value stays null, or the reverse.
     */
    private LocalDate dataUltimoPedido;
    private BigDecimal vlUltimoPedido;
    private LocalDate dataMaiorPedido;
    private BigDecimal vlMaiorPedido;
    private LocalDate dataMenorPedido;
    private BigDecimal vlMenorPedido;
    /**
     * Boxed, so an unset count is null rather than 0.
     */
    private Integer qtdTotalPedido;
    /**
     * Stored as given. With qtdTotalPedido 4 and orders summing to 1000.00, nothing here yields
     * 250.00, and the caller must handle a zero count itself.
     */
    private BigDecimal vlMedioPedido;
    private BigDecimal vlTotalCompras;
    private BigDecimal totalPagamento;
    private BigDecimal devolucao;
    private BigDecimal creditoAtual;
    private BigDecimal dividaAtual;
    private BigDecimal dividaDependentes;
    /**
     * limiteDisponivel is not computed from limiteCredito, dividaAtual or creditoAtual, so the
     * figures can disagree if the caller sets them that way.
     */
    private BigDecimal limiteDisponivel;
    private BigDecimal limiteCredito;
    /**
     * First and last purchase dates and values, kept apart from the order fields above and filled
     * independently.
     */
    private LocalDate dataPrimeiraCompra;
    private LocalDate dataUltimaCompra;
    private BigDecimal vlPrimeiraCompra;
    private BigDecimal vlUltimaCompra;

    public void setDataCadastro(LocalDate dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setDataUltimoPedido(LocalDate dataUltimoPedido) {
        this.dataUltimoPedido = dataUltimoPedido;
    }

    public void setVlUltimoPedido(BigDecimal vlUltimoPedido) {
        this.vlUltimoPedido = vlUltimoPedido;
    }

    public void setDataMaiorPedido(LocalDate dataMaiorPedido) {
        this.dataMaiorPedido = dataMaiorPedido;
    }

    public void setVlMaiorPedido(BigDecimal vlMaiorPedido) {
        this.vlMaiorPedido = vlMaiorPedido;
    }

    public void setDataMenorPedido(LocalDate dataMenorPedido) {
        this.dataMenorPedido = dataMenorPedido;
    }

    public void setVlMenorPedido(BigDecimal vlMenorPedido) {
        this.vlMenorPedido = vlMenorPedido;
    }

    public void setQtdTotalPedido(Integer qtdTotalPedido) {
        this.qtdTotalPedido = qtdTotalPedido;
    }

    public void setVlMedioPedido(BigDecimal vlMedioPedido) {
        this.vlMedioPedido = vlMedioPedido;
    }

    public void setVlTotalCompras(BigDecimal vlTotalCompras) {
        this.vlTotalCompras = vlTotalCompras;
    }

    public void setTotalPagamento(BigDecimal totalPagamento) {
        this.totalPagamento = totalPagamento;
    }

    public void setDevolucao(BigDecimal devolucao) {
        this.devolucao = devolucao;
    }

    public void setCreditoAtual(BigDecimal creditoAtual) {
        this.creditoAtual = creditoAtual;
    }

    public void setDividaAtual(BigDecimal dividaAtual) {
        this.dividaAtual = dividaAtual;
    }

    public void setDividaDependentes(BigDecimal dividaDependentes) {
        this.dividaDependentes = dividaDependentes;
    }

    public void setLimiteDisponivel(BigDecimal limiteDisponivel) {
        this.limiteDisponivel = limiteDisponivel;
    }

    public void setLimiteCredito(BigDecimal limiteCredito) {
        this.limiteCredito = limiteCredito;
    }

    public void setDataPrimeiraCompra(LocalDate dataPrimeiraCompra) {
        this.dataPrimeiraCompra = dataPrimeiraCompra;
    }

    public void setDataUltimaCompra(LocalDate dataUltimaCompra) {
        this.dataUltimaCompra = dataUltimaCompra;
    }

    public void setVlPrimeiraCompra(BigDecimal vlPrimeiraCompra) {
        this.vlPrimeiraCompra = vlPrimeiraCompra;
    }

    public void setVlUltimaCompra(BigDecimal vlUltimaCompra) {
        this.vlUltimaCompra = vlUltimaCompra;
    }
}
