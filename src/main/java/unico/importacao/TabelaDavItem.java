/*
 * Defines the DAV item import layout for table davitem; DavApi nests it as its item layout through
 * the subclass DavItemApi.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;

/**
 * DavItemApi declares no fields, so its layout walks from this class first and holds only fields
 * declared here, numbered in the order reflection returns them.
 */
public class TabelaDavItem extends LayoutTabela {

    @AnotacaoImportacaoCampo(descricao = "Número do item")
    private Integer nrItem;

    @AnotacaoImportacaoCampo(descricao = "Código do produto", nomeColuna = "codigo", chavesEstrangeiras = "fk_davitem_produto", obrigatorio = true)
    private String produto;

    /**
     * Quantity and unit price both declare 15 digits with 6 decimals, leaving 9 integer digits,
     * while total keeps 2 decimals and 13 integer digits.
     */
    @AnotacaoImportacaoCampo(descricao = "Quantidade", tamanho = 15, decimais = 6)
    private BigDecimal quantidade;

    @AnotacaoImportacaoCampo(descricao = "Preço unitário", tamanho = 15, decimais = 6)
    private BigDecimal precoUnitario;

    @AnotacaoImportacaoCampo(descricao = "Tipo de desconto", tamanho = 1)
    private String tipoDesconto;

    @AnotacaoImportacaoCampo(descricao = "Total do item", tamanho = 15, decimais = 2)
    private BigDecimal total;

    public TabelaDavItem() {
        // DavItemApi inherits this constructor, so its LayoutCampo lookups also use table davitem.
        super("davitem", "Itens de DAV", "");
    }

    public Integer getNrItem() {
        return nrItem;
    }

    public void setNrItem(Integer nrItem) {
        this.nrItem = nrItem;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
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

    public String getTipoDesconto() {
        return tipoDesconto;
    }

    public void setTipoDesconto(String tipoDesconto) {
        this.tipoDesconto = tipoDesconto;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }
}
