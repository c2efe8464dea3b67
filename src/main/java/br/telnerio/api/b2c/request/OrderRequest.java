/*
 * Order part of a payment request body; PlaceOrderService copies the cart discount into the order
 * it records.
 */
package br.telnerio.api.b2c.request;

import br.telnerio.api.b2c.dto.EntidadeDTO;

import java.math.BigDecimal;

/**
 * O pedido que acompanha um pagamento: o carrinho (pela chave, com o desconto), o cliente e o
 * cupom.
 */
public class OrderRequest {

    private Cart cart;
    private EntidadeDTO entidade;
    private String promoCode;

    public Cart getCart() {
        return cart;
    }

    public EntidadeDTO getEntidade() {
        return entidade;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public static class Cart {

        private String chave;
        /**
         * Preset, so getResumoCarrinhoCompras() is non-null when the body omits it, and the
         * discount then reads zero.
         */
        private ResumoCarrinhoCompras resumoCarrinhoCompras = new ResumoCarrinhoCompras();

        public String getChave() {
            return chave;
        }

        public ResumoCarrinhoCompras getResumoCarrinhoCompras() {
            return resumoCarrinhoCompras;
        }
    }

    public static class ResumoCarrinhoCompras {

        /**
         * Zero by default, so an order without a discount records BigDecimal.ZERO rather than
         * null.
         */
        private BigDecimal desconto = BigDecimal.ZERO;

        public BigDecimal getDesconto() {
            return desconto;
        }

        public void setDesconto(BigDecimal desconto) {
            this.desconto = desconto;
        }
    }
}
