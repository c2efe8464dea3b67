package br.telnerio.commons.modulo.importacao.processamento;

import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;

import unico.importacao.LayoutTabela;

/**
 * Base dos layouts de um produto e dos seus registros: acha pelo código o produto e as filiais a
 * que o layout se refere, ou dá o erro de registro não encontrado.
 */
public abstract class ProcessamentoLayoutItemProduto<T extends LayoutTabela> extends ProcessamentoLayout<T> {

    /**
     * A null or empty code skips the query and gives the same API07 error as an unknown code.
     */
    protected Produto buscarProduto(String codigo) throws UnicoImportacaoException {
        Produto produto = Util.stringNullOrEmpty(codigo) ? null : ProdutoRN.getInstance().buscarPorCodigo(codigo);
        if (produto == null) {
            throw naoEncontrado("PRODUTO com codigo '" + codigo + "'");
        }
        return produto;
    }

    protected Filial buscarFilial(String codigo) throws UnicoImportacaoException {
        Filial filial = Util.stringNullOrEmpty(codigo) ? null : FilialRN.getInstance().buscarPorCodigo(codigo);
        if (filial == null) {
            throw naoEncontrado("FILIAL com codigo '" + codigo + "'");
        }
        return filial;
    }

    /**
     * This returns the exception instead of throwing it, so callers write throw
     * naoEncontrado(...). Every not-found lookup here shares code API07.
     */
    protected UnicoImportacaoException naoEncontrado(String registro) {
        return new UnicoImportacaoException("API07", registro + " não encontrado.");
    }
}
