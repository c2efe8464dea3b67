/*
 * Singleton CRUD for Estado with only the inherited operations, over the table estado, named from
 * the class.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.domain.pojo.Estado;

/**
 * Estados (UF).
 */
public class EstadoCommonRN extends AbstractRegraNegocio<Estado> {

    private static final EstadoCommonRN INSTANCE = new EstadoCommonRN();

    private EstadoCommonRN() {
        super(Estado.class);
    }

    public static EstadoCommonRN getInstance() {
        return INSTANCE;
    }
}
