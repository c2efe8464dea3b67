/*
 * Envelope for a TabelaGrupoShop under the key grupoShop, as in {"grupoShop": {...}}; getLayout
 * returns it, or null when absent.
 */
package br.telnerio.api.publicapi.importacao.gruposhop;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaGrupoShop;

public class GrupoShopRequest extends RequestLayout<TabelaGrupoShop> {

    private TabelaGrupoShop grupoShop;

    @Override
    public TabelaGrupoShop getLayout() {
        return grupoShop;
    }

    public void setGrupoShop(TabelaGrupoShop grupoShop) {
        this.grupoShop = grupoShop;
    }
}
