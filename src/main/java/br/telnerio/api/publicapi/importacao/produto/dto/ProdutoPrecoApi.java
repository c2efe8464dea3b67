/*
 * Describes one per-branch sale price inside a product's precos list. It holds a required branch
 * code and a required price (15 digits, 6 of them decimal, according to its annotation), plus an
 * unannotated original price and an optional list of price schedules for that branch.
 */
package br.telnerio.api.publicapi.importacao.produto.dto;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;
import java.util.List;

import unico.importacao.LayoutTabela;

public class ProdutoPrecoApi extends LayoutTabela {

    @AnotacaoImportacaoCampo(descricao = "Filial", tamanho = 4, obrigatorio = true, observacao = "Código da filial que vai receber a atualização do preço")
    private String filial;

    @AnotacaoImportacaoCampo(descricao = "Preço", tamanho = 15, decimais = 6, obrigatorio = true, observacao = "Preço (Venda)")
    private BigDecimal preco;

    /**
     * Carries no import annotation, unlike filial and preco.
     */
    private BigDecimal precoOriginal;

    /**
     * Schedules for this branch only; it stays null until set, since no getter here creates the
     * list.
     */
    private List<ProdutoPauta> pautasPreco;

    public ProdutoPrecoApi() {
        super("", "", "");
    }

    /**
     * Returns null for any campo argument, so this layout gives no description for additional
     * fields.
     */
    public String getDescricaoCampoAdicional(String campo) {
        return null;
    }

    public String getFilial() {
        return this.filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public BigDecimal getPreco() {
        return this.preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    public BigDecimal getPrecoOriginal() {
        return this.precoOriginal;
    }

    public void setPrecoOriginal(BigDecimal precoOriginal) {
        this.precoOriginal = precoOriginal;
    }

    public List<ProdutoPauta> getPautasPreco() {
        return this.pautasPreco;
    }

    public void setPautasPreco(List<ProdutoPauta> pautasPreco) {
        this.pautasPreco = pautasPreco;
    }
}
