/*
 * Setter-filled holder for one financial document. It has no getters, so @JsonAutoDetect field
 * visibility lets Jackson write all seven fields straight from the private fields.
 */
package br.telnerio.api.publicapi.mobile.dto;

import br.telnerio.commons.domain.pojo.financeiro.TipoFinanceiro;
import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Um documento em aberto do cliente, a receber ou a pagar.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class FinanceiroDadoDTO {

    private TipoFinanceiro tipoFinanceiro;
    private LocalDate dataEmissao;
    private LocalDate dataVencimento;
    /**
     * saldo and valor are set separately; nothing here derives saldo from valor or keeps saldo at
     * or below valor.
     */
    private BigDecimal saldo;
    private BigDecimal valor;
    /**
     * Text, so any leading zeros or letters in the number are kept.
     */
    private String numeroDocumento;
    private String tipoDocumento;

    public void setTipoFinanceiro(TipoFinanceiro tipoFinanceiro) {
        this.tipoFinanceiro = tipoFinanceiro;
    }

    public void setDataEmissao(LocalDate dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public void setDataVencimento(LocalDate dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }
}
