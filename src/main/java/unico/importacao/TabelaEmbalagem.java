/*
 * Sets out the packaging import layout for table embalagem: a product reference, packaging type,
 * EAN and quantity per packaging.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;

public class TabelaEmbalagem extends LayoutTabela {

    /**
     * This is the only field here that declares both a size and a foreign key; it and ean are the
     * two required fields.
     */
    @AnotacaoImportacaoCampo(descricao = "Código do produto", tamanho = 20, obrigatorio = true, nomeColuna = "codigo", chavesEstrangeiras = "fk_embalagem_produto")
    private String produto;

    @AnotacaoImportacaoCampo(descricao = "Tipo de embalagem", tamanho = 2)
    private Integer tipoEmbalagem;

    @AnotacaoImportacaoCampo(descricao = "Código de barras (EAN) da embalagem", tamanho = 14, obrigatorio = true, observacao = "Identifica a embalagem no produto")
    private String ean;

    /**
     * 15 digits with 6 decimals leaves 9 integer digits, so values reach up to 999999999.999999.
     */
    @AnotacaoImportacaoCampo(descricao = "Quantidade do produto na embalagem", tamanho = 15, decimais = 6)
    private BigDecimal quantidade;

    public TabelaEmbalagem() {
        // embalagem is the table LayoutCampo consults for any BigDecimal field left without a
        // size.
        super("embalagem", "Embalagens", "");
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public Integer getTipoEmbalagem() {
        return tipoEmbalagem;
    }

    public void setTipoEmbalagem(Integer tipoEmbalagem) {
        this.tipoEmbalagem = tipoEmbalagem;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }
}
