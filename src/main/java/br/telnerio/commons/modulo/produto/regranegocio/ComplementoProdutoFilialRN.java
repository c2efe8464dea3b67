package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.ComplementoProdutoFilial;

/**
 * Dados de estoque dos produtos por filial.
 */
public class ComplementoProdutoFilialRN extends ItemProdutoRN<ComplementoProdutoFilial> {

    private static final ComplementoProdutoFilialRN INSTANCE = new ComplementoProdutoFilialRN();

    private ComplementoProdutoFilialRN() {
        super(ComplementoProdutoFilial.class);
    }

    public static ComplementoProdutoFilialRN getInstance() {
        return INSTANCE;
    }

    /**
     * Os dados do produto na filial; sem linha, um registro novo (sem id) para a filial.
     */
    public ComplementoProdutoFilial buscarConfiguracaoEstoque(Long idFilial, Long idProduto) {
        ComplementoProdutoFilial complemento = buscarDoProduto(idProduto, "idFilial", idFilial);
        // The new record is not saved here. Callers choose INCLUIR or ALTERAR by whether its id is
        // null.
        if (complemento == null) {
            complemento = new ComplementoProdutoFilial();
            complemento.setIdFilial(idFilial);
            // The product and filial are set so the caller can save the record without filling
            // them in.
            complemento.setIdProduto(idProduto);
        }
        return complemento;
    }
}
