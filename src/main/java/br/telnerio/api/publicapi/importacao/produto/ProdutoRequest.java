/*
 * Envelope for a ProdutoApi under the key produto, as in {"produto": {...}}; getLayout returns it,
 * or null when absent.
 */
package br.telnerio.api.publicapi.importacao.produto;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;
import br.telnerio.api.publicapi.importacao.produto.dto.ProdutoApi;

public class ProdutoRequest extends RequestLayout<ProdutoApi> {

    private ProdutoApi produto;

    @Override
    public ProdutoApi getLayout() {
        return produto;
    }

    public void setProduto(ProdutoApi produto) {
        this.produto = produto;
    }
}
