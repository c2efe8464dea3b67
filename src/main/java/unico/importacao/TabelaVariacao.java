/*
 * Import layout for product variations: each row belongs to a product by its code and describes a
 * line, a column or a combined variation. Rows are told apart by a type number and placed by an
 * order value.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

public class TabelaVariacao extends LayoutTabela {

    @AnotacaoImportacaoCampo(descricao = "Código do produto", tamanho = 20, obrigatorio = true, nomeColuna = "codigo", chavesEstrangeiras = "fk_variacao_produto")
    private String produto;

    /**
     * A primitive int, so an absent value reads as 0, which is none of the types 1, 2 or 3 listed
     * in the observation.
     */
    @AnotacaoImportacaoCampo(descricao = "Tipo de registro", nomeColuna = "tipo", observacao = "1=Linha 2=Coluna 3=Variação")
    private int tipoRegistro;

    @AnotacaoImportacaoCampo(descricao = "Variação", tamanho = 4, obrigatorio = true, nomeColuna = "ordem", observacao = "Ordem: a posição da linha ou coluna; numa variação, (linha - 1) * 100 + coluna")
    private String variacao;

    @AnotacaoImportacaoCampo(descricao = "Descrição", tamanho = 60, obrigatorio = true)
    private String descricao;

    public TabelaVariacao() {
        super("variacao", "Variações de produto", "");
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public int getTipoRegistro() {
        return tipoRegistro;
    }

    public void setTipoRegistro(int tipoRegistro) {
        this.tipoRegistro = tipoRegistro;
    }

    public String getVariacao() {
        return variacao;
    }

    public void setVariacao(String variacao) {
        this.variacao = variacao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
