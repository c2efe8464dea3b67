package br.telnerio.commons.domain.pojo;

/**
 * Tag de um produto.
 */
public class ProdutoTag extends AbstractPojoProduto {

    /**
     * The name is the whole tag, and there is no setter in this class.
     */
    private String nome;


    public String getNome() {
        return nome;
    }
}
