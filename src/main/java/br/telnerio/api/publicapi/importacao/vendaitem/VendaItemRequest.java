/*
 * Wraps one TabelaVendaItem row for import; getLayout returns the object last given to
 * setVendaItem, or null if none was.
 */
package br.telnerio.api.publicapi.importacao.vendaitem;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaVendaItem;

public class VendaItemRequest extends RequestLayout<TabelaVendaItem> {

    private TabelaVendaItem vendaItem;

    @Override
    public TabelaVendaItem getLayout() {
        return vendaItem;
    }

    public void setVendaItem(TabelaVendaItem vendaItem) {
        this.vendaItem = vendaItem;
    }
}
