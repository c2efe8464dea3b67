/*
 * Wraps a DavItemApi under the key davItem, taken from the setter name, as in {"davItem": {...}};
 * getLayout returns it.
 */
package br.telnerio.api.publicapi.importacao.davitem;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.DavItemApi;

public class DavItemRequest extends RequestLayout<DavItemApi> {

    private DavItemApi davItem;

    @Override
    public DavItemApi getLayout() {
        return davItem;
    }

    public void setDavItem(DavItemApi davItem) {
        this.davItem = davItem;
    }
}
