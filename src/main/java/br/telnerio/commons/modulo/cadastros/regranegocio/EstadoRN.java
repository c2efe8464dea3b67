/*
 * Gives access to the state records through the generic operations.
 */
package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.domain.pojo.Estado;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class EstadoRN extends AbstractRegraNegocio<Estado> {

    private static final EstadoRN INSTANCE = new EstadoRN();

    private EstadoRN() {
        // Binds the base to the Estado entity.
        super(Estado.class);
    }

    public static EstadoRN getInstance() {
        return INSTANCE;
    }
}
