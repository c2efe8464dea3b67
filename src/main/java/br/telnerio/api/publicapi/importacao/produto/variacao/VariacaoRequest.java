/*
 * Wraps one TabelaVariacao row for import; setVariacao stores it and getLayout exposes that same
 * reference through the RequestLayout contract.
 */
package br.telnerio.api.publicapi.importacao.produto.variacao;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaVariacao;

public class VariacaoRequest extends RequestLayout<TabelaVariacao> {

    private TabelaVariacao variacao;

    @Override
    public TabelaVariacao getLayout() {
        return variacao;
    }

    public void setVariacao(TabelaVariacao variacao) {
        this.variacao = variacao;
    }
}
