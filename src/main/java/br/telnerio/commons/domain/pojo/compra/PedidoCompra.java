/*
 * A purchase order type that adds nothing to what AbstractPojo already provides.
 */
package br.telnerio.commons.domain.pojo.compra;

import br.telnerio.commons.domain.pojo.AbstractPojo;

public class PedidoCompra extends AbstractPojo {
}
