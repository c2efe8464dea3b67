/*
 * Immutable response row carrying a product code with its current and forecast stock balances; the
 * v2 controller builds it and declares it as its response class, and the field annotations give
 * each column's description, size and decimal places.
 */
package br.telnerio.api.publicapi.importacao.produto.saldoestoque;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;

import unico.importacao.LayoutTabela;

public class SaldoEstoqueResponse extends LayoutTabela {

    @AnotacaoImportacaoCampo(
            descricao = "Código do produto",
            tamanho = 14, obrigatorio = false)
    private final String produto;
    @AnotacaoImportacaoCampo(
            descricao = "Saldo em estoque",
            tamanho = 12,
            decimais = 6, obrigatorio = false)
    private final BigDecimal saldo;
    @AnotacaoImportacaoCampo(
            descricao = "Saldo previsto",
            tamanho = 12,
            decimais = 6, obrigatorio = false)
    private final BigDecimal saldoPrevisto;

    /**
     * The no-arg constructor yields an empty code and zero balances.
     */
    public SaldoEstoqueResponse() {

        this("", BigDecimal.ZERO, BigDecimal.ZERO);

    }

    public SaldoEstoqueResponse(String produto, BigDecimal saldo, BigDecimal saldoPrevisto) {

        // The base layout gets three empty strings; all row data lives in the fields below.
        super("", "", "");

        this.produto = produto;
        this.saldo = saldo;
        this.saldoPrevisto = saldoPrevisto;

    }

    public String getProduto() {

        return produto;

    }

    public BigDecimal getSaldo() {

        return saldo;

    }

    public BigDecimal getSaldoPrevisto() {

        return saldoPrevisto;

    }

    /**
     * Returns null for every field name, so this layout defines no additional-field descriptions.
     */
    @Override
    public String getDescricaoCampoAdicional(String campo) {
        return null;
    }

}
