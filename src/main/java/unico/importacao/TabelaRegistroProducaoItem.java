/*
 * Import layout for one produced item inside a production record: its id, the product code and the
 * quantity, plus the inputs it consumed, held outside the columns. Instances sit in the parent
 * record's itens list, and the parent's annotation supplies the link back to the record.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;
import br.telnerio.commons.domain.pojo.producao.RegistroProducaoInsumo;

import java.math.BigDecimal;
import java.util.List;

public class TabelaRegistroProducaoItem extends LayoutTabela {

    @AnotacaoImportacaoCampo(descricao = "Id do item", nomeColuna = "id")
    private Long idRegistroProducaoItem;

    /**
     * The only required field: codigoProduto maps to column codigo through
     * fk_registroproducaoitem_produto, the same pattern the barcode layout uses for its product.
     */
    @AnotacaoImportacaoCampo(descricao = "Código do produto produzido", nomeColuna = "codigo", chavesEstrangeiras = "fk_registroproducaoitem_produto", obrigatorio = true)
    private String codigoProduto;

    /**
     * Six decimals, matching the product price layout; it is optional, so a row may carry no
     * quantity.
     */
    @AnotacaoImportacaoCampo(descricao = "Quantidade produzida", tamanho = 15, decimais = 6)
    private BigDecimal quantidade;

    /**
     * Insumos consumidos pelo item. Não é coluna: os insumos são gravados e lidos à parte.
     */
    private List<RegistroProducaoInsumo> insumos;

    public TabelaRegistroProducaoItem() {
        // Table registroproducaoitem gets its link to the header from the parent's annotation
        // rather than from a field here.
        super("registroproducaoitem", "Itens do registro de produção", "");
    }

    public Long getIdRegistroProducaoItem() {
        return idRegistroProducaoItem;
    }

    public void setIdRegistroProducaoItem(Long idRegistroProducaoItem) {
        this.idRegistroProducaoItem = idRegistroProducaoItem;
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

    public List<RegistroProducaoInsumo> getInsumos() {
        return insumos;
    }

    public void setInsumos(List<RegistroProducaoInsumo> insumos) {
        this.insumos = insumos;
    }
}
