/*
 * One input line of a technical sheet, table fichatecnicaitem, nested under the itens of
 * TabelaFichaTecnicaProduto.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;

public class TabelaFichaTecnicaProdutoItem extends LayoutTabela {

    /**
     * The input product, named by column codigo through its own foreign key.
     */
    @AnotacaoImportacaoCampo(descricao = "Código do insumo", nomeColuna = "codigo", chavesEstrangeiras = "fk_fichatecnicaitem_insumo")
    private String codigoInsumo;

    /**
     * Amount of the input with 15 digits and 6 decimals, so 9 integer digits.
     */
    @AnotacaoImportacaoCampo(descricao = "Quantidade do insumo", tamanho = 15, decimais = 6)
    private BigDecimal quantidade;

    public TabelaFichaTecnicaProdutoItem() {
        super("fichatecnicaitem", "Insumos da ficha técnica", "");
    }

    public String getCodigoInsumo() {
        return codigoInsumo;
    }

    public void setCodigoInsumo(String codigoInsumo) {
        this.codigoInsumo = codigoInsumo;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }
}
