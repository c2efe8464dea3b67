/*
 * Gives access to the city records through the shared generic operations.
 */
package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.domain.pojo.Cidade;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

/**
 * Cidades.
 */
public class CidadeRN extends AbstractRegraNegocio<Cidade> {

    private static final CidadeRN INSTANCE = new CidadeRN();

    /**
     * Binds the generic base to the Cidade entity.
     */
    private CidadeRN() {
        super(Cidade.class);
    }

    public static CidadeRN getInstance() {
        return INSTANCE;
    }
}
