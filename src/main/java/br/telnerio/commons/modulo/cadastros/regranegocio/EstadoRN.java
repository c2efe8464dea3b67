package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.domain.regranegocio.EstadoCommonRN;

/**
 * Os estados (UF) são os de EstadoCommonRN.
 */
public final class EstadoRN {

    private EstadoRN() {
    }

    public static EstadoCommonRN getInstance() {
        return EstadoCommonRN.getInstance();
    }
}
