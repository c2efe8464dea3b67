/*
 * Lays out technical sheet imports for table fichatecnica: the product made, the quantity produced
 * and a nested list of inputs.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;
import br.telnerio.commons.core.importacao.AnotacaoImportacaoItens;

import java.math.BigDecimal;
import java.util.List;

public class TabelaFichaTecnicaProduto extends LayoutTabela {

    @AnotacaoImportacaoCampo(descricao = "Código do produto", nomeColuna = "codigo", chavesEstrangeiras = "fk_fichatecnica_produto")
    private String codigoProduto;

    /**
     * 15 digits with 6 decimals leaves 9 integer digits.
     */
    @AnotacaoImportacaoCampo(descricao = "Quantidade produzida", tamanho = 15, decimais = 6)
    private BigDecimal quantidade;

    /**
     * Enters the layout through AnotacaoImportacaoItens only. The nested entries use the
     * TabelaFichaTecnicaProdutoItem layout, whose own fields are looked up in table
     * fichatecnicaitem, and idfichatecnica is the nomeColuna of this link.
     */
    @AnotacaoImportacaoItens(classe = TabelaFichaTecnicaProdutoItem.class, nomeColuna = "idfichatecnica")
    private List<TabelaFichaTecnicaProdutoItem> itens;

    public TabelaFichaTecnicaProduto() {
        super("fichatecnica", "Fichas técnicas de produto", "");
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

    public List<TabelaFichaTecnicaProdutoItem> getItens() {
        return itens;
    }

    public void setItens(List<TabelaFichaTecnicaProdutoItem> itens) {
        this.itens = itens;
    }
}
