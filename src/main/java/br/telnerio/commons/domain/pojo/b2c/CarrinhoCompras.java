package br.telnerio.commons.domain.pojo.b2c;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/**
 * O carrinho de compras de um cliente da loja virtual; fechado quando vira pedido.
 */
public class CarrinhoCompras extends AbstractPojo {

    private String chave;
    private Long idCliente;
    /**
     * This is a primitive, so a new cart starts open (false). It is set to true when the cart
     * becomes an order.
     */
    private boolean fechado;

    public Long getIdCliente() {
        return idCliente;
    }

    public boolean isFechado() {
        return fechado;
    }

    public void setFechado(boolean fechado) {
        this.fechado = fechado;
    }
}
