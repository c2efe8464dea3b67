/*
 * Keeps per-payment-method credit limits for entities. The form-specific lookup filters the
 * client's whole list in memory.
 */
package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.domain.pojo.entidade.LimiteCreditoFormaPgmto;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

/**
 * Limites de crédito das entidades por forma de pagamento.
 */
public class LimiteCreditoFormaPgmtoRN extends AbstractRegraNegocio<LimiteCreditoFormaPgmto> {

    private static final LimiteCreditoFormaPgmtoRN INSTANCE = new LimiteCreditoFormaPgmtoRN();

    private LimiteCreditoFormaPgmtoRN() {
        super(LimiteCreditoFormaPgmto.class);
    }

    public static LimiteCreditoFormaPgmtoRN getInstance() {
        return INSTANCE;
    }

    public List<LimiteCreditoFormaPgmto> buscaPorCliente(Long idEntidade) {
        // Every limit row for the entity, across all payment methods.
        return buscarListaPor("idEntidade", idEntidade);
    }

    public LimiteCreditoFormaPgmto buscaPorClienteForma(Long idEntidade, Long idFormaPgmto) {
        // idFormaPgmto must not be null, or equals throws. With duplicate rows for a form, the
        // first in query order wins. EntidadeRN.buscaLimiteCredito counts a null result as a zero
        // limit.
        return buscaPorCliente(idEntidade).stream().filter(limite -> idFormaPgmto.equals(limite.getIdFormaPgmto())).findFirst().orElse(null);
    }
}
