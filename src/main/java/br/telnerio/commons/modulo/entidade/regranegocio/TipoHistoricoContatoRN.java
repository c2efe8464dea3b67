/*
 * Keeps one shared instance of the business rules for contact-history types. The generic base is
 * bound to TipoHistoricoContato, and callers reach it only through getInstance.
 */
package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.domain.pojo.TipoHistoricoContato;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

/**
 * Tipos de contato das ocorrências.
 */
public class TipoHistoricoContatoRN extends AbstractRegraNegocio<TipoHistoricoContato> {

    private static final TipoHistoricoContatoRN INSTANCE = new TipoHistoricoContatoRN();

    /**
     * The constructor is private, so the static field holds the only instance.
     */
    private TipoHistoricoContatoRN() {
        super(TipoHistoricoContato.class);
    }

    public static TipoHistoricoContatoRN getInstance() {
        return INSTANCE;
    }
}
