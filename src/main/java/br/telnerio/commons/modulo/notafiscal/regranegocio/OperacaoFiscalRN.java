/*
 * Provides one shared rule object for OperacaoFiscal records, reached through getInstance.
 */
package br.telnerio.commons.modulo.notafiscal.regranegocio;

import br.telnerio.commons.domain.pojo.OperacaoFiscal;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class OperacaoFiscalRN extends AbstractRegraNegocio<OperacaoFiscal> {

    private static final OperacaoFiscalRN INSTANCE = new OperacaoFiscalRN();

    /**
     * The constructor is private, so INSTANCE is the only object; it passes the entity class to
     * the generic base.
     */
    private OperacaoFiscalRN() {
        super(OperacaoFiscal.class);
    }

    public static OperacaoFiscalRN getInstance() {
        return INSTANCE;
    }
}
