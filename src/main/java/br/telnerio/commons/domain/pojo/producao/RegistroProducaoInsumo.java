/*
 * One input consumed by a production record, stored in its own table through
 * RegistroProducaoInsumoRN. It always points to its record, and also to one item when it was used
 * by that item. RegistroProducaoRN sets both ids just before the insert.
 */
package br.telnerio.commons.domain.pojo.producao;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.math.BigDecimal;

public class RegistroProducaoInsumo extends AbstractPojo {

    private Long idRegistroProducao;
    /**
     * Null marks an input of the whole record rather than of one item. gravar writes null here for
     * those inputs, overwriting any value the object carried.
     */
    private Long idRegistroProducaoItem;
    private String codigoProduto;
    private BigDecimal quantidade;

    public Long getIdRegistroProducao() {
        return idRegistroProducao;
    }

    public void setIdRegistroProducao(Long idRegistroProducao) {
        this.idRegistroProducao = idRegistroProducao;
    }

    public Long getIdRegistroProducaoItem() {
        return idRegistroProducaoItem;
    }

    public void setIdRegistroProducaoItem(Long idRegistroProducaoItem) {
        this.idRegistroProducaoItem = idRegistroProducaoItem;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }
}
