package br.telnerio.commons.modulo.custo.regranegocio;

import br.telnerio.commons.domain.pojo.CustoInterface;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.ProdutoCusto;
import br.telnerio.commons.modulo.produto.regranegocio.ItemProdutoRN;

/**
 * Os custos de um produto numa filial (tabela produtocusto).
 */
public final class CustoFactory {

    /**
     * An anonymous subclass, so ProdutoCusto gets a typed ItemProdutoRN without a class of its
     * own.
     */
    private static final ItemProdutoRN<ProdutoCusto> CUSTOS = new ItemProdutoRN<>(ProdutoCusto.class) {
    };

    private CustoFactory() {
    }

    /**
     * Os custos do produto na filial; sem eles, custos vazios.
     */
    public static CustoInterface getCusto(Long idProduto, Filial filial) {
        // A null filial throws NullPointerException here.
        ProdutoCusto custo = CUSTOS.buscarDoProduto(idProduto, "idFilial", filial.getId());
        // The empty ProdutoCusto is new and unsaved, and callers never receive null.
        return custo != null ? custo : new ProdutoCusto();
    }
}
