/*
 * Rule object for ProdutoPreco rows, built on ItemProdutoRN so it inherits the product-based
 * lookups, and shared through one eager instance.
 */
package br.telnerio.commons.modulo.preco.regranegocio;

import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.modulo.produto.regranegocio.ItemProdutoRN;
import br.telnerio.commons.modulo.r2d2rest.conversor.ConversorProdutoREST;

import java.util.HashMap;
import java.util.List;

import unichef.unimobile.pojo.PrecoRP;

/**
 * Os preços (tabela produtopreco) dos produtos.
 */
public final class FormacaoPrecoProdutoRN extends ItemProdutoRN<ProdutoPreco> {

    private static final FormacaoPrecoProdutoRN INSTANCE = new FormacaoPrecoProdutoRN();

    private FormacaoPrecoProdutoRN() {
        super(ProdutoPreco.class);
    }

    public static FormacaoPrecoProdutoRN getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the rows whose idProduto is in the list with buscarListaEm, then passes them with the
     * PrecoRP constructor to ConversorProdutoREST.agrupar, which builds the map keyed by Long.
     */
    public HashMap<Long, List<PrecoRP>> buscarPrecosPorProdutosMobile(List<Long> idsProdutos) {
        return ConversorProdutoREST.agrupar(buscarListaEm("idProduto", idsProdutos), PrecoRP::new);
    }
}
