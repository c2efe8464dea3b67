/*
 * Holds one TabelaProdutoEan row for import; setProdutoEan stores it and getLayout returns that
 * same reference to the RequestLayout base.
 */
package br.telnerio.api.publicapi.importacao.produto.ean;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaProdutoEan;

public class ProdutoEanRequest extends RequestLayout<TabelaProdutoEan> {

    private TabelaProdutoEan produtoEan;

    @Override
    public TabelaProdutoEan getLayout() {
        return produtoEan;
    }

    public void setProdutoEan(TabelaProdutoEan produtoEan) {
        this.produtoEan = produtoEan;
    }
}
