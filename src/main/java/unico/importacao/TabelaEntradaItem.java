/*
 * Lays out entry invoice item imports for table entradaitem: the invoice number, the product,
 * quantity and unit price, and how many decimals each of those two carries.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;

public class TabelaEntradaItem extends LayoutTabela {

    @AnotacaoImportacaoCampo(descricao = "Número da nota", tamanho = 20)
    private String numeroNota;

    /**
     * Product reference through column codigo and a foreign key, not marked obrigatorio.
     */
    @AnotacaoImportacaoCampo(descricao = "Código do produto", nomeColuna = "codigo", chavesEstrangeiras = "fk_entradaitem_produto")
    private String codigoProduto;

    /**
     * Both amounts declare 15 digits with 6 decimals, so getPrecisao gives 9 integer digits.
     */
    @AnotacaoImportacaoCampo(descricao = "Quantidade", tamanho = 15, decimais = 6)
    private BigDecimal quantidade;

    @AnotacaoImportacaoCampo(descricao = "Preço unitário", tamanho = 15, decimais = 6)
    private BigDecimal precoUnitario;

    /**
     * These Integers hold decimal counts as imported data, independent of the decimais that
     * LayoutCampo records for quantidade and precoUnitario.
     */
    @AnotacaoImportacaoCampo(descricao = "Casas decimais da quantidade")
    private Integer decimaisQuantidade;

    @AnotacaoImportacaoCampo(descricao = "Casas decimais do preço")
    private Integer decimaisPreco;

    public TabelaEntradaItem() {
        // entradaitem is what LayoutCampo consults for a BigDecimal field without a declared size.
        super("entradaitem", "Itens de nota fiscal de entrada", "");
    }

    public String getNumeroNota() {
        return numeroNota;
    }

    public void setNumeroNota(String numeroNota) {
        this.numeroNota = numeroNota;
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

    public BigDecimal getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(BigDecimal precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    public Integer getDecimaisQuantidade() {
        return decimaisQuantidade;
    }

    public void setDecimaisQuantidade(Integer decimaisQuantidade) {
        this.decimaisQuantidade = decimaisQuantidade;
    }

    public Integer getDecimaisPreco() {
        return decimaisPreco;
    }

    public void setDecimaisPreco(Integer decimaisPreco) {
        this.decimaisPreco = decimaisPreco;
    }
}
