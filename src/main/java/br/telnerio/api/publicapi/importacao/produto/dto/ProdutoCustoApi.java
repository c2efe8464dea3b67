/*
 * Serializable holder for one branch's cost figures for a product: a branch code and name plus
 * four BigDecimal cost values, exposed through get/set pairs with no validation or derived values.
 */
package br.telnerio.api.publicapi.importacao.produto.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProdutoCustoApi implements Serializable {

    private String codigoFilial;
    private String nomeFilial;
    /**
     * The four cost fields are independent of one another; none is computed from another here, and
     * any of them may be null.
     */
    private BigDecimal custoProduto;
    private BigDecimal custoMedio;
    /**
     * Nothing here enforces scale or sign on these amounts, so they keep whatever the caller sets.
     */
    private BigDecimal custoAquisicao;
    private BigDecimal custoCompra;

    public String getCodigoFilial() {
        return this.codigoFilial;
    }

    public void setCodigoFilial(String codigoFilial) {
        this.codigoFilial = codigoFilial;
    }

    public String getNomeFilial() {
        return this.nomeFilial;
    }

    public void setNomeFilial(String nomeFilial) {
        this.nomeFilial = nomeFilial;
    }

    public BigDecimal getCustoProduto() {
        return this.custoProduto;
    }

    public void setCustoProduto(BigDecimal custoProduto) {
        this.custoProduto = custoProduto;
    }

    public BigDecimal getCustoMedio() {
        return this.custoMedio;
    }

    public void setCustoMedio(BigDecimal custoMedio) {
        this.custoMedio = custoMedio;
    }

    public BigDecimal getCustoAquisicao() {
        return this.custoAquisicao;
    }

    public void setCustoAquisicao(BigDecimal custoAquisicao) {
        this.custoAquisicao = custoAquisicao;
    }

    public BigDecimal getCustoCompra() {
        return this.custoCompra;
    }

    public void setCustoCompra(BigDecimal custoCompra) {
        this.custoCompra = custoCompra;
    }
}
