/*
 * Immutable response row for one product variation, holding its code, description, current balance
 * and forecast balance; the per-variation endpoint of SaldoEstoqueApiController produces it.
 */
package br.telnerio.api.publicapi.importacao.produto.saldoestoque;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;

import unico.importacao.LayoutTabela;

public class SaldoEstoqueVariacaoResponse extends LayoutTabela {

    /**
     * Holds the variation's ordem, which the controller uses as its code.
     */
    @AnotacaoImportacaoCampo(descricao = "Código da variação")
    private final Integer codigo;
    @AnotacaoImportacaoCampo(descricao = "Variação")
    private final String variacao;
    @AnotacaoImportacaoCampo(descricao = "Saldo em estoque", tamanho = 12, decimais = 6)
    private final BigDecimal saldo;
    @AnotacaoImportacaoCampo(descricao = "Saldo previsto", tamanho = 12, decimais = 6)
    private final BigDecimal saldoPrevisto;

    /**
     * The no-arg constructor yields code 0, an empty description and zero balances.
     */
    public SaldoEstoqueVariacaoResponse() {

        this(0, "", BigDecimal.ZERO, BigDecimal.ZERO);

    }

    public SaldoEstoqueVariacaoResponse(Integer codigo, String variacao, BigDecimal saldo, BigDecimal saldoPrevisto) {

        // The base layout gets three empty strings; all row data lives in the fields.
        super("", "", "");

        this.codigo = codigo;
        this.variacao = variacao;
        this.saldo = saldo;
        this.saldoPrevisto = saldoPrevisto;

    }

    public Integer getCodigo() {

        return codigo;

    }

    public String getVariacao() {

        return variacao;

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
