/*
 * One cart line tying a product to its cart with quantity and price. There are no setters here, so
 * the values go straight into the fields.
 */
package br.telnerio.commons.domain.pojo.b2c;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.math.BigDecimal;

/**
 * Um item de um carrinho de compras.
 */
public class CarrinhoComprasItem extends AbstractPojo {

    private Long idCarrinhoCompras;
    private Long idProduto;
    private BigDecimal quantidade;
    private BigDecimal preco;

    public Long getIdProduto() {
        return idProduto;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public BigDecimal getPreco() {
        return preco;
    }
}
