package br.telnerio.api.b2c.request;

import java.math.BigDecimal;

/**
 * O comum aos pagamentos: o pedido, o desconto a mais e os dados que ficam na transação.
 */
public abstract class ProcessarPagamentoRequest {

    /**
     * Zero by default, so an absent desconto is never null.
     */
    private BigDecimal desconto = BigDecimal.ZERO;
    private OrderRequest orderRequest;
    /**
     * Only the card BIN and its last four digits are fields here, not the full number.
     */
    private String cartaoCreditoBin;
    private String cartaoCredito4;
    private String description;
    private String email;

    public BigDecimal getDesconto() {
        return desconto;
    }

    public OrderRequest getOrderRequest() {
        return orderRequest;
    }

    public String getCartaoCreditoBin() {
        return cartaoCreditoBin;
    }

    public String getCartaoCredito4() {
        return cartaoCredito4;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }
}
