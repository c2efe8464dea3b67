/*
 * Per-branch cost record that answers CustoInterface, so code written against that interface reads
 * costs the same way. The names do not line up one to one: getCusto returns custoProduto, and
 * getPrecoCompra returns custoCompra.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Custos de um produto numa filial.
 */
public class ProdutoCusto extends AbstractPojoProduto implements CustoInterface {

    private Long idFilial;
    private BigDecimal custoProduto;
    private BigDecimal custoMedio;
    private BigDecimal custoAquisicao;
    private BigDecimal custoCompra;

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    /**
     * Date tied to these costs; read-only here.
     */
    private LocalDate data;

    public LocalDate getData() {
        return data;
    }

    @Override
    public BigDecimal getCusto() {
        return custoProduto;
    }

    @Override
    public BigDecimal getCustoMedio() {
        return custoMedio;
    }

    @Override
    public BigDecimal getCustoAquisicao() {
        return custoAquisicao;
    }

    @Override
    public BigDecimal getPrecoCompra() {
        return custoCompra;
    }
}
