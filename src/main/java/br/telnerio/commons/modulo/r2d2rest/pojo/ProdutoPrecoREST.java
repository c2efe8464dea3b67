/*
 * Price of one product, fixed at construction. Jackson reads the private fields directly, since
 * there are no getters.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ProdutoPrecoREST {

    private final Long idProduto;
    private final BigDecimal preco;

    public ProdutoPrecoREST(Long idProduto, BigDecimal preco) {
        this.idProduto = idProduto;
        this.preco = preco;
    }
}
