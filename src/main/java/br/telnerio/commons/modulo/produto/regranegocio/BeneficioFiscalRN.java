/*
 * Shared rule object for BeneficioFiscal records, with one lookup by code on top of the generic
 * base.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.BeneficioFiscal;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class BeneficioFiscalRN extends AbstractRegraNegocio<BeneficioFiscal> {

    private static final BeneficioFiscalRN INSTANCE = new BeneficioFiscalRN();

    private BeneficioFiscalRN() {
        super(BeneficioFiscal.class);
    }

    public static BeneficioFiscalRN getInstance() {
        return INSTANCE;
    }

    /**
     * Delegates to the base buscarPor, matching the codigo column exactly against the given value.
     */
    public BeneficioFiscal buscarPorCodigo(String codigo) {
        return buscarPor("codigo", codigo);
    }
}
