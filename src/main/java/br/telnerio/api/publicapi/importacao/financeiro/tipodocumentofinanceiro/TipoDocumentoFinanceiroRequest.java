/*
 * Envelope for a TabelaTipoDocumentoFinanceiro under the key tipoDocumentoFinanceiro, which the
 * setter name sets; getLayout returns the layout, or null if the body lacks that key.
 */
package br.telnerio.api.publicapi.importacao.financeiro.tipodocumentofinanceiro;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaTipoDocumentoFinanceiro;

public class TipoDocumentoFinanceiroRequest extends RequestLayout<TabelaTipoDocumentoFinanceiro> {

    private TabelaTipoDocumentoFinanceiro tipoDocumentoFinanceiro;

    @Override
    public TabelaTipoDocumentoFinanceiro getLayout() {
        return tipoDocumentoFinanceiro;
    }

    public void setTipoDocumentoFinanceiro(TabelaTipoDocumentoFinanceiro tipoDocumentoFinanceiro) {
        this.tipoDocumentoFinanceiro = tipoDocumentoFinanceiro;
    }
}
