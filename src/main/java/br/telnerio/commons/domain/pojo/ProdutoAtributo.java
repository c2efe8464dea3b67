package br.telnerio.commons.domain.pojo;

/**
 * Atributo de um produto para o e-commerce (nome e valor, como Cor = Azul).
 */
public class ProdutoAtributo extends AbstractPojoProduto {

    private String nome;
    /**
     * The value is kept as free text and is not checked against any list here.
     */
    private String valor;
}
