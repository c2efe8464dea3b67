/*
 * Finds a financial transaction by its identifier string.
 */
package br.telnerio.commons.domain.regranegocio.b2c;

import br.telnerio.commons.domain.pojo.b2c.TransacaoFinanceira;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class TransacaoFinanceiraRN extends AbstractRegraNegocio<TransacaoFinanceira> {

    private static final TransacaoFinanceiraRN INSTANCE = new TransacaoFinanceiraRN();

    private TransacaoFinanceiraRN() {
        super(TransacaoFinanceira.class);
    }

    public static TransacaoFinanceiraRN getInstance() {
        return INSTANCE;
    }

    public TransacaoFinanceira buscarPorIdentificador(String identificador) {
        // PedidoRN.buscarPorTransacaoFinanceira then finds the order that points at such a
        // transaction, by its id.
        return buscarPor("identificador", identificador);
    }
}
