/*
 * Reads the ProdutoEmpresa links between products and companies through the product lookups of
 * ItemProdutoRN.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.ProdutoEmpresa;

import java.util.List;

/**
 * Empresas a que os produtos pertencem.
 */
public class ProdutoEmpresaRN extends ItemProdutoRN<ProdutoEmpresa> {

    private static final ProdutoEmpresaRN INSTANCE = new ProdutoEmpresaRN();

    private ProdutoEmpresaRN() {
        super(ProdutoEmpresa.class);
    }

    public static ProdutoEmpresaRN getInstance() {
        return INSTANCE;
    }

    /**
     * Returns every link row of the product, ordered by id, as whole records.
     */
    public List<ProdutoEmpresa> buscaIdsEmpresa(Long idProduto) {
        return buscarPorProduto(idProduto, "id");
    }

    /**
     * Adds an idEmpresa equality to the idProduto condition; the result is null when no such row
     * exists.
     */
    public ProdutoEmpresa buscaProduto(Long idProduto, Long idEmpresa) {
        return buscarDoProduto(idProduto, "idEmpresa", idEmpresa);
    }
}
