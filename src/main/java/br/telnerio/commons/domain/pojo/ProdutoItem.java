/*
 * Document line with the values that tax calculation reads: product, CFOP id and code, unit,
 * situation codes, IPI situation, fiscal balance, kit type, promotion and discount entity. Only
 * cfop has a setter, so it is the one value callers can change through these methods.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.SituacaoTributariaIPI;

import java.math.BigDecimal;

/**
 * Item de um documento com produto, com os campos que o cálculo de impostos lê e escreve.
 */
public class ProdutoItem {

    private Long idProduto;
    /**
     * idCfop and cfop are separate fields: setCfop replaces only the code text and leaves idCfop
     * as it was.
     */
    private Long idCfop;
    private String cfop;
    private Long idUnidadeMedida;
    private String situacaotributaria;
    private String situacaotributariaSN;
    private String cstPis;
    /**
     * Held as the enum, while the other situation fields are plain strings.
     */
    private SituacaoTributariaIPI situacaoTributariaIPI;
    private BigDecimal saldoFiscalBaixa;
    private Integer tipoKit;
    private Long idPromocao;
    private Long idEntidadeDesconto;

    public Long getIdProduto() {
        return idProduto;
    }

    public Long getIdCfop() {
        return idCfop;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public Long getIdUnidadeMedida() {
        return idUnidadeMedida;
    }

    public String getSituacaotributaria() {
        return situacaotributaria;
    }

    public String getSituacaotributariaSN() {
        return situacaotributariaSN;
    }

    public String getCstPis() {
        return cstPis;
    }

    public SituacaoTributariaIPI getSituacaoTributariaIPI() {
        return situacaoTributariaIPI;
    }

    public BigDecimal getSaldoFiscalBaixa() {
        return saldoFiscalBaixa;
    }

    public Integer getTipoKit() {
        return tipoKit;
    }

    public Long getIdPromocao() {
        return idPromocao;
    }

    public Long getIdEntidadeDesconto() {
        return idEntidadeDesconto;
    }
}
