/*
 * Reuses the layout machinery on table movimentoestoque: eight annotated fields, each exposed by a
 * getter and no setter.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;

/**
 * Linha do relatório de movimentações: as quantidades somadas por filial, produto e local de
 * estoque. Só de leitura.
 */
public class TabelaMovimentacaoEstoque extends LayoutTabela {

    /**
     * These text fields declare neither size nor foreign key, unlike the code references in the
     * import layouts; codes and names come in pairs.
     */
    @AnotacaoImportacaoCampo(descricao = "Código da filial")
    private String codigoFilial;

    @AnotacaoImportacaoCampo(descricao = "Nome da filial")
    private String nomeFilial;

    @AnotacaoImportacaoCampo(descricao = "Código do produto")
    private String codigoProduto;

    @AnotacaoImportacaoCampo(descricao = "Nome do produto")
    private String nomeProduto;

    @AnotacaoImportacaoCampo(descricao = "Código do local de estoque")
    private String codigoLocalEstoque;

    @AnotacaoImportacaoCampo(descricao = "Descrição do local de estoque")
    private String descricaoLocalEstoque;

    /**
     * Entry and exit quantities each declare 15 digits with 6 decimals, so 9 integer digits.
     * Declaring them also keeps LayoutCampo from looking up movimentoestoque columns.
     */
    @AnotacaoImportacaoCampo(descricao = "Quantidade de entrada", tamanho = 15, decimais = 6)
    private BigDecimal quantidadeEntrada;

    @AnotacaoImportacaoCampo(descricao = "Quantidade de saída", tamanho = 15, decimais = 6)
    private BigDecimal quantidadeSaida;

    public TabelaMovimentacaoEstoque() {
        // movimentoestoque is the table LayoutCampo would consult for a BigDecimal field without a
        // declared size.
        super("movimentoestoque", "Movimentações de estoque", "");
    }

    public String getCodigoFilial() {
        return codigoFilial;
    }

    public String getNomeFilial() {
        return nomeFilial;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public String getCodigoLocalEstoque() {
        return codigoLocalEstoque;
    }

    public String getDescricaoLocalEstoque() {
        return descricaoLocalEstoque;
    }

    public BigDecimal getQuantidadeEntrada() {
        return quantidadeEntrada;
    }

    public BigDecimal getQuantidadeSaida() {
        return quantidadeSaida;
    }
}
