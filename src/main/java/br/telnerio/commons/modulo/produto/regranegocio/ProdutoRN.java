package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class ProdutoRN extends AbstractRegraNegocio<Produto> {

    private static final ProdutoRN INSTANCE = new ProdutoRN();

    private ProdutoRN() {
        super(Produto.class);
    }

    public static ProdutoRN getInstance() {
        return INSTANCE;
    }

    public Produto buscarPorCodigo(String codigo) {
        return buscarPor("codigo", codigo);
    }
}
