/*
 * Reads orders and finds the one linked to a financial transaction.
 */
package br.telnerio.commons.modulo.documentoauxiliarfaturamento.regranegocio;

import br.telnerio.commons.domain.pojo.Pedido;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

/**
 * Pedidos: as linhas da tabela dav.
 */
public class PedidoRN extends AbstractRegraNegocio<Pedido> {

    private static final PedidoRN INSTANCE = new PedidoRN();

    private PedidoRN() {
        super(Pedido.class);
    }

    public static PedidoRN getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getTabela() {
        return "dav";
    }

    public Pedido buscarPorTransacaoFinanceira(Long idTransacaoFinanceira) {
        // Ties a transaction to its order, if any.
        return buscarPor("idTransacaoFinanceira", idTransacaoFinanceira);
    }
}
