/*
 * Envelope for a TabelaEntidade, read from the entidade key the setter name gives; getLayout
 * returns it, or null if the key is missing.
 */
package br.telnerio.api.publicapi.importacao.entidade;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaEntidade;

public class EntidadeRequest extends RequestLayout<TabelaEntidade> {

    private TabelaEntidade entidade;

    @Override
    public TabelaEntidade getLayout() {
        return entidade;
    }

    public void setEntidade(TabelaEntidade entidade) {
        this.entidade = entidade;
    }
}
