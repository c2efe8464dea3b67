/*
 * Import layout for products. Three annotated fields give the code, name and sale price, each with
 * its size and required flag. A fourth, unannotated price is held alongside them on the same
 * object.
 */
package unico.importacao;

import br.telnerio.commons.core.importacao.AnotacaoImportacaoCampo;

import java.math.BigDecimal;

public class TabelaProduto extends LayoutTabela {

    @AnotacaoImportacaoCampo(descricao = "Código", tamanho = 20, obrigatorio = true)
    private String codigo;

    @AnotacaoImportacaoCampo(descricao = "Nome", tamanho = 120, obrigatorio = true)
    private String nome;

    /**
     * Price keeps six decimals, more than the two that TabelaVenda uses for money values, and
     * unlike the code and name it is optional.
     */
    @AnotacaoImportacaoCampo(descricao = "Preço de venda", tamanho = 15, decimais = 6)
    private BigDecimal preco;

    /**
     * Não é campo do layout.
     */
    private BigDecimal precoOriginal;

    public TabelaProduto() {
        // produto is the table that other layouts' keys, such as fk_produtoean_produto and
        // fk_registroproducaoitem_produto, point to.
        super("produto", "Produtos", "");
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    public BigDecimal getPrecoOriginal() {
        return precoOriginal;
    }

    public void setPrecoOriginal(BigDecimal precoOriginal) {
        this.precoOriginal = precoOriginal;
    }
}
