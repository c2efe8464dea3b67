package br.telnerio.commons.domain.pojo.b2c;

import java.math.BigDecimal;

/**
 * Item de um carrinho cujo frete se cota: a embalagem de uma unidade (medidas, peso e preço) com
 * o código, a quantidade, o preço e o total do item.
 */
public class ItemFrete extends ItemFreteEmbalagem {

    private String codigo;
    /**
     * quantidade is a whole number of units. Size, weight and packaging price come per unit from
     * ItemFreteEmbalagem.
     */
    private int quantidade;
    private BigDecimal preco;
    /**
     * The total is stored as given and is not computed from quantidade and preco here.
     */
    private BigDecimal total;

    public String getCodigo() {
        return codigo;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public BigDecimal getPreco() {
        return preco;
    }

    public BigDecimal getTotal() {
        return total;
    }

}
