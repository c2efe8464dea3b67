/*
 * Wraps one TabelaSaldoEstoque row for import; getLayout returns the object last passed to
 * setSaldoEstoque, or null when none was set.
 */
package br.telnerio.api.publicapi.importacao.produto.saldoestoque;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaSaldoEstoque;

public class SaldoEstoqueRequest extends RequestLayout<TabelaSaldoEstoque> {

    private TabelaSaldoEstoque saldoEstoque;

    @Override
    public TabelaSaldoEstoque getLayout() {
        return saldoEstoque;
    }

    public void setSaldoEstoque(TabelaSaldoEstoque saldoEstoque) {
        this.saldoEstoque = saldoEstoque;
    }
}
