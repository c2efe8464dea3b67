/*
 * Lists the ids of a product's ProdutoTag rows.
 */
package br.telnerio.commons.domain.regranegocio.b2c;

import br.telnerio.commons.domain.pojo.ProdutoTag;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Tags dos produtos.
 */
public class ProdutoTagRN extends AbstractRegraNegocio<ProdutoTag> {

    private static final ProdutoTagRN INSTANCE = new ProdutoTagRN();

    private ProdutoTagRN() {
        super(ProdutoTag.class);
    }

    public static ProdutoTagRN getInstance() {
        return INSTANCE;
    }

    public List<Long> getTagsId(Long idProduto) {
        // These are the ProdutoTag rows' own ids, the same key that TagRN.buscarListaPorIds
        // matches on.
        return buscarListaPor("idProduto", idProduto).stream().map(ProdutoTag::getId).collect(Collectors.toList());
    }
}
