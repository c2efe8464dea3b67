package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.UnidadeMedida;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

/**
 * Unidades de medida.
 */
public class UnidademedidaRN extends AbstractRegraNegocio<UnidadeMedida> {

    private static final UnidademedidaRN INSTANCE = new UnidademedidaRN();

    private UnidademedidaRN() {
        super(UnidadeMedida.class);
    }

    public static UnidademedidaRN getInstance() {
        return INSTANCE;
    }
}
