/*
 * A singleton for NaturezaOperacao that adds nothing to what AbstractRegraNegocio provides.
 */
package br.telnerio.commons.modulo.notafiscal.regranegocio;

import br.telnerio.commons.domain.pojo.NaturezaOperacao;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class NaturezaOperacaoRN extends AbstractRegraNegocio<NaturezaOperacao> {

    private static final NaturezaOperacaoRN INSTANCE = new NaturezaOperacaoRN();

    /**
     * Private, so getInstance always returns the single INSTANCE.
     */
    private NaturezaOperacaoRN() {
        super(NaturezaOperacao.class);
    }

    public static NaturezaOperacaoRN getInstance() {
        return INSTANCE;
    }
}
