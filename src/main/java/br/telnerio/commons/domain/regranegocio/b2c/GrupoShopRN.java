/*
 * Looks up a store group by its code.
 */
package br.telnerio.commons.domain.regranegocio.b2c;

import br.telnerio.commons.domain.pojo.b2c.GrupoShop;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class GrupoShopRN extends AbstractRegraNegocio<GrupoShop> {

    private static final GrupoShopRN INSTANCE = new GrupoShopRN();

    private GrupoShopRN() {
        super(GrupoShop.class);
    }

    public static GrupoShopRN getInstance() {
        return INSTANCE;
    }

    public GrupoShop buscarPorCodigo(String codigo) {
        // Matches the codigo column exactly as given.
        return buscarPor("codigo", codigo);
    }
}
