/*
 * Reads the product images (ProdutoImagem) through the product lookups of ItemProdutoRN.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.ProdutoImagem;

import java.util.List;

/**
 * Imagens dos produtos.
 */
public class ProdutoImagemRN extends ItemProdutoRN<ProdutoImagem> {

    private static final ProdutoImagemRN INSTANCE = new ProdutoImagemRN();

    private ProdutoImagemRN() {
        super(ProdutoImagem.class);
    }

    public static ProdutoImagemRN getInstance() {
        return INSTANCE;
    }

    /**
     * Returns all image rows of the product, ordered by the id column.
     */
    public List<ProdutoImagem> buscarListaPorIdProduto(Long idProduto) {
        return buscarPorProduto(idProduto, "id");
    }
}
