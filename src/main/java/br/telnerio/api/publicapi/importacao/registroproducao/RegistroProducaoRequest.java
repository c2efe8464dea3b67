/*
 * Wraps one TabelaRegistroProducao row for import; setRegistroProducao stores it and getLayout
 * returns that same reference, so the RequestLayout base sees the caller's object.
 */
package br.telnerio.api.publicapi.importacao.registroproducao;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaRegistroProducao;

public class RegistroProducaoRequest extends RequestLayout<TabelaRegistroProducao> {

    private TabelaRegistroProducao registroProducao;

    @Override
    public TabelaRegistroProducao getLayout() {
        return registroProducao;
    }

    public void setRegistroProducao(TabelaRegistroProducao registroProducao) {
        this.registroProducao = registroProducao;
    }
}
