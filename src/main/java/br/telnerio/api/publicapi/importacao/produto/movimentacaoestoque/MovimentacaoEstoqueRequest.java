/*
 * Wraps one TabelaMovimentacaoEstoque row for import; setMovimentacaoEstoque stores it and
 * getLayout hands the same reference to the RequestLayout base.
 */
package br.telnerio.api.publicapi.importacao.produto.movimentacaoestoque;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaMovimentacaoEstoque;

public class MovimentacaoEstoqueRequest extends RequestLayout<TabelaMovimentacaoEstoque> {

    private TabelaMovimentacaoEstoque movimentacaoEstoque;

    @Override
    public TabelaMovimentacaoEstoque getLayout() {
        // Null until the setter has run.
        return movimentacaoEstoque;
    }

    public void setMovimentacaoEstoque(TabelaMovimentacaoEstoque movimentacaoEstoque) {
        this.movimentacaoEstoque = movimentacaoEstoque;
    }
}
