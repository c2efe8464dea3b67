/*
 * Wraps one TabelaVenda row for import; getLayout returns what setVenda last stored, or null when
 * nothing was set.
 */
package br.telnerio.api.publicapi.importacao.vendas;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaVenda;

public class VendaRequest extends RequestLayout<TabelaVenda> {

    private TabelaVenda venda;

    @Override
    public TabelaVenda getLayout() {
        return venda;
    }

    public void setVenda(TabelaVenda venda) {
        this.venda = venda;
    }
}
