/*
 * One product made by a production record, with its quantity, stored in its own table through the
 * anonymous CRUD in RegistroProducaoRN. gravar sets the record id before inserting the item, and
 * then the item's own generated id links the inputs listed here.
 */
package br.telnerio.commons.domain.pojo.producao;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.math.BigDecimal;
import java.util.List;

public class RegistroProducaoItem extends AbstractPojo {

    private Long idRegistroProducao;
    private Long idProduto;
    private BigDecimal quantidade;
    /**
     * Not a column, since it is transient. gravar inserts these inputs one by one after the item,
     * so the list must be set, even if empty.
     */
    private transient List<RegistroProducaoInsumo> insumos;

    public Long getIdRegistroProducao() {
        return idRegistroProducao;
    }

    public void setIdRegistroProducao(Long idRegistroProducao) {
        this.idRegistroProducao = idRegistroProducao;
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

    public List<RegistroProducaoInsumo> getInsumos() {
        return insumos;
    }

    public void setInsumos(List<RegistroProducaoInsumo> insumos) {
        this.insumos = insumos;
    }
}
