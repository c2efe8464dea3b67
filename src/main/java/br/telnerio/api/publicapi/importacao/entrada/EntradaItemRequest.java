/*
 * The envelope key is itemNotaEntrada, taken from the setter and not from the type name
 * TabelaEntradaItem; getLayout returns that layout.
 */
package br.telnerio.api.publicapi.importacao.entrada;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaEntradaItem;

public class EntradaItemRequest extends RequestLayout<TabelaEntradaItem> {

    private TabelaEntradaItem itemNotaEntrada;

    @Override
    public TabelaEntradaItem getLayout() {
        return itemNotaEntrada;
    }

    public void setItemNotaEntrada(TabelaEntradaItem itemNotaEntrada) {
        this.itemNotaEntrada = itemNotaEntrada;
    }
}
