/*
 * Invoice line holding a product, quantity, unit price and total. The four-argument constructor
 * leaves idNotaFiscal null, so setIdNotaFiscal must be called before the line is tied to an
 * invoice. The total is taken as given, not computed from quantity times price.
 */
package br.telnerio.commons.domain.pojo.notafiscal;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.math.BigDecimal;

public class NotaFiscalItem extends AbstractPojo {

    private Long idNotaFiscal;
    private Long idProduto;
    private BigDecimal quantidade;
    private BigDecimal precoUnitario;
    private BigDecimal total;

    public NotaFiscalItem() {
    }

    public NotaFiscalItem(Long idProduto, BigDecimal quantidade, BigDecimal precoUnitario, BigDecimal total) {
        this.idProduto = idProduto;
        this.quantidade = quantidade;
        this.precoUnitario = precoUnitario;
        this.total = total;
    }

    public void setIdNotaFiscal(Long idNotaFiscal) {
        this.idNotaFiscal = idNotaFiscal;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public BigDecimal getTotal() {
        return total;
    }
}
