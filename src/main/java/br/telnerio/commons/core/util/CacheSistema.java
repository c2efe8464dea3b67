package br.telnerio.commons.core.util;

import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;

/**
 * Cadastros lidos com frequência; aqui lidos direto do banco, sem cache.
 */
public class CacheSistema {

    private static final CacheSistema INSTANCE = new CacheSistema();

    public static CacheSistema getInstance() {
        return INSTANCE;
    }

    /**
     * Each call goes to ProdutoRN; nothing is stored here.
     */
    public Produto getProduto(Long idProduto) {
        return ProdutoRN.getInstance().buscarPorId(idProduto);
    }
}
