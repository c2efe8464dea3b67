/*
 * Reads the additional barcodes (ProdutoEan) of products: by single code, as a page, or grouped
 * for a list of product ids.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.ProdutoEan;
import br.telnerio.commons.modulo.r2d2rest.conversor.ConversorProdutoREST;

import java.util.HashMap;
import java.util.List;

import unichef.unimobile.pojo.ProdutoEanRP;

public class ProdutoEanRN extends ItemProdutoRN<ProdutoEan> {

    private static final ProdutoEanRN INSTANCE = new ProdutoEanRN();

    private ProdutoEanRN() {
        super(ProdutoEan.class);
    }

    public static ProdutoEanRN getInstance() {
        return INSTANCE;
    }

    /**
     * An exact match on the ean column through the base buscarPor.
     */
    public ProdutoEan buscarPorEan(String ean) {
        return buscarPor("ean", ean);
    }

    /**
     * The limit and page reach buscarPagina in the same order as they arrive here.
     */
    public List<ProdutoEan> getProdutosEANListMobile(Integer limite, Integer pagina) {
        return buscarPagina(limite, pagina);
    }

    /**
     * An overload of the paged method that takes ids instead. It loads the rows whose idProduto is
     * in the list and has ConversorProdutoREST.agrupar build the map with ProdutoEanRP::new.
     */
    public HashMap<Long, List<ProdutoEanRP>> getProdutosEANListMobile(List<Long> idsProdutos) {
        return ConversorProdutoREST.agrupar(buscarListaEm("idProduto", idsProdutos), ProdutoEanRP::new);
    }
}
