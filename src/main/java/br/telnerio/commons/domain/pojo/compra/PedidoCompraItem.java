/*
 * A purchase order line that adds nothing to the members inherited from ProdutoItem.
 */
package br.telnerio.commons.domain.pojo.compra;

import br.telnerio.commons.domain.pojo.ProdutoItem;

public class PedidoCompraItem extends ProdutoItem {
}
