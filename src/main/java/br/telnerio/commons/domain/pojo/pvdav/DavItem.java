/*
 * One line of a sales document: product, quantity, unit price, kind of discount and line total. It
 * is linked to its Dav through idDav and numbered by nrItem. Every field is a plain column handled
 * by AbstractRegraNegocio. The total is stored as given; nothing here computes it from quantity
 * and price.
 */
package br.telnerio.commons.domain.pojo.pvdav;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.math.BigDecimal;

public class DavItem extends AbstractPojo {

    private Long idDav;
    /**
     * The position of the line within its document, separate from the row's generated id.
     */
    private Integer nrItem;
    private Long idProduto;
    private BigDecimal quantidade;
    private BigDecimal precoUnitario;
    private String tipoDesconto;
    private BigDecimal total;

    public Long getIdDav() {
        return idDav;
    }

    public void setIdDav(Long idDav) {
        this.idDav = idDav;
    }

    public Integer getNrItem() {
        return nrItem;
    }

    public void setNrItem(Integer nrItem) {
        this.nrItem = nrItem;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(BigDecimal precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    public String getTipoDesconto() {
        return tipoDesconto;
    }

    public void setTipoDesconto(String tipoDesconto) {
        this.tipoDesconto = tipoDesconto;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }
}
