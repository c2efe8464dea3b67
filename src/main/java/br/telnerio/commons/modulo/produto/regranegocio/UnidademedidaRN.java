/*
 * Singleton business-rule object for Unidademedida records, built on the generic
 * AbstractRegraNegocio with the entity class, adding one lookup by the codigo column.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class UnidademedidaRN extends AbstractRegraNegocio<Unidademedida> {

    private static final UnidademedidaRN INSTANCE = new UnidademedidaRN();

    /**
     * The constructor is private, so INSTANCE is the only object; callers reach it through
     * getInstance.
     */
    private UnidademedidaRN() {
        super(Unidademedida.class);
    }

    public static UnidademedidaRN getInstance() {
        return INSTANCE;
    }

    public Unidademedida buscarPorCodigo(String codigo) {
        return buscarPor("codigo", codigo);
    }
}
