/*
 * Gives access to purchase orders through the generic operations.
 */
package br.telnerio.commons.modulo.compra.regranegocio;

import br.telnerio.commons.domain.pojo.compra.PedidoCompra;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class PedidoCompraRN extends AbstractRegraNegocio<PedidoCompra> {

    private static final PedidoCompraRN INSTANCE = new PedidoCompraRN();

    private PedidoCompraRN() {
        // Binds the base to PedidoCompra.
        super(PedidoCompra.class);
    }

    public static PedidoCompraRN getInstance() {
        return INSTANCE;
    }
}
