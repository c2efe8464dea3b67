/*
 * Holds one financial document of an entity: type, payment method, issue and due dates, face
 * value, outstanding balance, document number and document type. The type id and description are
 * plain columns; the TipoDocumentoFinanceiro object is transient and stays null until
 * setTipoDocumento is called. The empty constructor serves row loading, and the other one opens a
 * new document.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.financeiro.TipoDocumentoFinanceiro;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Documento financeiro de uma entidade (tipo: TipoFinanceiro); em aberto enquanto tem saldo.
 */
public class FinanceiroDado extends AbstractPojo {

    private Long idEntidade;
    private Integer tipo;
    private Long idFormaPgmto;
    private LocalDate emissao;
    private LocalDate vencimento;
    private BigDecimal valor;
    private BigDecimal saldo;
    private String documento;
    private Long idTipoDocumento;
    private String descricaoTipoDocumento;
    /**
     * Transient, so Java serialization skips it and a deserialized copy has it null.
     */
    private transient TipoDocumentoFinanceiro tipoDocumento;

    public LocalDate getEmissao() {
        return emissao;
    }

    public LocalDate getVencimento() {
        return vencimento;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public String getDocumento() {
        return documento;
    }

    public Long getIdTipoDocumento() {
        return idTipoDocumento;
    }

    public String getDescricaoTipoDocumento() {
        return descricaoTipoDocumento;
    }

    public TipoDocumentoFinanceiro getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TipoDocumentoFinanceiro tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public FinanceiroDado() {
    }

    /**
     * Um documento novo, em aberto: o saldo é o valor.
     */
    public FinanceiroDado(Long idEntidade, Integer tipo, LocalDate emissao, LocalDate vencimento, BigDecimal valor, String documento) {
        this.idEntidade = idEntidade;
        this.tipo = tipo;
        this.emissao = emissao;
        this.vencimento = vencimento;
        this.valor = valor;
        // The balance starts equal to the value: valor 150.00 gives saldo 150.00, so the document
        // counts as fully open.
        this.saldo = valor;
        this.documento = documento;
    }
}
