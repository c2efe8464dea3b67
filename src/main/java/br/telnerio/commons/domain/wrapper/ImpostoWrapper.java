/*
 * Carries a tax calculation request: the item, where it goes, and the invoice context. Only
 * getters are declared, so each field keeps its Java default until something assigns it: null for
 * objects, false for booleans, 0 for int. Several fields share their name and type with parameters
 * of CalculoImposto.calcularImpostos and
 * ControleAcaoComponenteItemTributavel.atualizarListaAcaoComponentesProduto.
 */
package br.telnerio.commons.domain.wrapper;

import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.ProdutoItem;
import br.telnerio.commons.domain.pojo.enuns.FinalidadeEmissaoNfeCFOP;
import br.telnerio.commons.domain.pojo.enuns.TipoEmissaoNotaFiscal;
import br.telnerio.commons.domain.pojo.enuns.TipoNotaFiscal;

import java.time.LocalDate;

/**
 * Pedido de cálculo de impostos de um item: o item, o destino (UF ou entidade) e a nota.
 */
public class ImpostoWrapper<ITEM extends ProdutoItem> {

    private ITEM item;
    /**
     * A state code as a String; entidade is the other way to give the destination.
     */
    private String estado;
    private Entidade entidade;
    /**
     * An id only; calcularImpostos takes a whole ParametrosNotaFiscalInterface instead.
     */
    private Long idParametrosNF;
    private TipoEmissaoNotaFiscal tipoEmissao;
    private TipoNotaFiscal tipoNotaFiscal;
    private Integer tipoCalculoImposto;
    private LocalDate dataEmissao;
    /**
     * A primitive, so an unset request reads as false.
     */
    private boolean calcularImposto;
    /**
     * Same name as the calcularImpostos flag.
     */
    private boolean apenasRecalcularBaseEValor;
    /**
     * A primitive int, so the default is 0, not null.
     */
    private int origemDocumentoImportado;
    private FinalidadeEmissaoNfeCFOP finalidadeEmissaoNfe;
    /**
     * An Integer, so it can be null, unlike origemDocumentoImportado.
     */
    private Integer transacao;
    private boolean possuiItens;
    private boolean transferencia;

    public ITEM getItem() {
        return item;
    }

    public String getEstado() {
        return estado;
    }

    public Entidade getEntidade() {
        return entidade;
    }

    public Long getIdParametrosNF() {
        return idParametrosNF;
    }

    public TipoEmissaoNotaFiscal getTipoEmissao() {
        return tipoEmissao;
    }

    public TipoNotaFiscal getTipoNotaFiscal() {
        return tipoNotaFiscal;
    }

    public Integer getTipoCalculoImposto() {
        return tipoCalculoImposto;
    }

    public LocalDate getDataEmissao() {
        return dataEmissao;
    }

    public boolean isCalcularImposto() {
        return calcularImposto;
    }

    public boolean isApenasRecalcularBaseEValor() {
        return apenasRecalcularBaseEValor;
    }

    public int getOrigemDocumentoImportado() {
        return origemDocumentoImportado;
    }

    public FinalidadeEmissaoNfeCFOP getFinalidadeEmissaoNfe() {
        return finalidadeEmissaoNfe;
    }

    public Integer getTransacao() {
        return transacao;
    }

    public boolean isPossuiItens() {
        return possuiItens;
    }

    public boolean isTransferencia() {
        return transferencia;
    }
}
