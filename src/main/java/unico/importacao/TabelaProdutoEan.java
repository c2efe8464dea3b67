/*
 * Import layout for barcodes: each row ties one EAN of up to 14 characters to a product by its
 * code, and both fields are required.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

public class TabelaProdutoEan extends LayoutTabela {

    /**
     * The field name differs from its column: nomeColuna codigo is reached through key
     * fk_produtoean_produto, which names the produto table.
     */
    @AnotacaoImportacaoCampo(descricao = "Código do produto", tamanho = 20, obrigatorio = true, nomeColuna = "codigo", chavesEstrangeiras = "fk_produtoean_produto")
    private String produto;

    @AnotacaoImportacaoCampo(descricao = "Código de barras (EAN)", tamanho = 14, obrigatorio = true)
    private String ean;

    public TabelaProdutoEan() {
        super("produtoean", "Códigos de barras", "");
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }
}
