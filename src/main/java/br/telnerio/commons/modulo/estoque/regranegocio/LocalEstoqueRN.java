/*
 * Gives one shared instance of the stock-location rules, bound to LocalEstoque, with a lookup by
 * code.
 */
package br.telnerio.commons.modulo.estoque.regranegocio;

import br.telnerio.commons.domain.pojo.LocalEstoque;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class LocalEstoqueRN extends AbstractRegraNegocio<LocalEstoque> {

    private static final LocalEstoqueRN INSTANCE = new LocalEstoqueRN();

    private LocalEstoqueRN() {
        super(LocalEstoque.class);
    }

    public static LocalEstoqueRN getInstance() {
        return INSTANCE;
    }

    public LocalEstoque buscarPorCodigo(String codigo) {
        // The attribute name is passed as a string, so it must match the LocalEstoque attribute
        // name exactly.
        return buscarPor("codigo", codigo);
    }
}
