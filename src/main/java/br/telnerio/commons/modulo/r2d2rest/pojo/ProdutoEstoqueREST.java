/*
 * Stock balance of one product in one company. saldoEstoque is the balance in the branch and
 * saldoEstoqueTotal the company-wide total. The four constructor values are final, and the getters
 * expose them.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import java.math.BigDecimal;

/**
 * Saldo de um produto na empresa: o previsto (na filial) e o total da empresa.
 */
public class ProdutoEstoqueREST {

    private final Long idProduto;
    private final Long idEmpresa;
    private final BigDecimal saldoEstoque;
    private final BigDecimal saldoEstoqueTotal;

    public ProdutoEstoqueREST(Long idProduto, Long idEmpresa, BigDecimal saldoEstoque, BigDecimal saldoEstoqueTotal) {
        this.idProduto = idProduto;
        this.idEmpresa = idEmpresa;
        this.saldoEstoque = saldoEstoque;
        this.saldoEstoqueTotal = saldoEstoqueTotal;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public Long getIdEmpresa() {
        return idEmpresa;
    }

    public BigDecimal getSaldoEstoque() {
        return saldoEstoque;
    }

    public BigDecimal getSaldoEstoqueTotal() {
        return saldoEstoqueTotal;
    }

    /**
     * The only mutable field. It is not set by the constructor and stays null until setIdFilial is
     * called.
     */
    private Long idFilial;

    public Long getIdFilial() {
        return idFilial;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }
}
