/*
 * Import layout for stock balances: each row gives a product code, an optional branch, a stock
 * location and a variation, plus the required balance. The layout is registered on table
 * movimentoestoque, so balances are declared against the stock movement table rather than a table
 * of their own.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;

public class TabelaSaldoEstoque extends LayoutTabela {

    @AnotacaoImportacaoCampo(descricao = "Código do produto", tamanho = 20, obrigatorio = true)
    private String produto;

    @AnotacaoImportacaoCampo(descricao = "Código da filial", tamanho = 20, observacao = "Sem filial, a principal")
    private String filial;

    @AnotacaoImportacaoCampo(descricao = "Código do local de estoque", tamanho = 20)
    private String localEstoque;

    /**
     * An Integer, so an empty value can stay null, which is distinct from 0, the value the
     * observation reserves for a product without variation.
     */
    @AnotacaoImportacaoCampo(descricao = "Variação", tamanho = 4, observacao = "Ordem da variação; 0 = produto sem variação")
    private Integer variacao;

    /**
     * Required and kept to six decimals; the product and the balance are the only fields a row
     * cannot omit.
     */
    @AnotacaoImportacaoCampo(descricao = "Saldo em estoque", tamanho = 15, decimais = 6, obrigatorio = true)
    private BigDecimal saldo;

    public TabelaSaldoEstoque() {
        super("movimentoestoque", "Saldos em estoque", "");
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public String getFilial() {
        return filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public String getLocalEstoque() {
        return localEstoque;
    }

    public void setLocalEstoque(String localEstoque) {
        this.localEstoque = localEstoque;
    }

    public Integer getVariacao() {
        return variacao;
    }

    public void setVariacao(Integer variacao) {
        this.variacao = variacao;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }
}
