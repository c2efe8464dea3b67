/*
 * Wraps one TabelaEmbalagem row for import; getLayout returns whatever setEmbalagem last stored,
 * or null if it was never called.
 */
package br.telnerio.api.publicapi.importacao.produto.embalagem;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaEmbalagem;

public class EmbalagemRequest extends RequestLayout<TabelaEmbalagem> {

    private TabelaEmbalagem embalagem;

    @Override
    public TabelaEmbalagem getLayout() {
        return embalagem;
    }

    public void setEmbalagem(TabelaEmbalagem embalagem) {
        this.embalagem = embalagem;
    }
}
