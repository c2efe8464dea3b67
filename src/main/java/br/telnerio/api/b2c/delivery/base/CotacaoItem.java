/*
 * Holds the code, measures, weight, quantity and price of one item in a quote. FreteController
 * builds one per requested item for Melhor Envio, and the quote and cart types of the carriers
 * keep lists of them. The class has no setters.
 */
package br.telnerio.api.b2c.delivery.base;

import java.math.BigDecimal;

public class CotacaoItem {

    private String codigo;
    private BigDecimal largura;
    private BigDecimal altura;
    private BigDecimal comprimento;
    private BigDecimal peso;
    private int quantidade;
    private BigDecimal preco;

    public CotacaoItem() {
    }

    /**
     * Here quantity starts at 1, while the no-argument constructor leaves it at 0 and every other
     * field null.
     */
    public CotacaoItem(BigDecimal largura, BigDecimal altura, BigDecimal comprimento, BigDecimal peso) {
        this.largura = largura;
        this.altura = altura;
        this.comprimento = comprimento;
        this.peso = peso;
        this.quantidade = 1;
    }

    public String getCodigo() {
        return codigo;
    }

    public BigDecimal getLargura() {
        return largura;
    }

    public BigDecimal getAltura() {
        return altura;
    }

    public BigDecimal getComprimento() {
        return comprimento;
    }

    public BigDecimal getPeso() {
        return peso;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public BigDecimal getPreco() {
        return preco;
    }

}
