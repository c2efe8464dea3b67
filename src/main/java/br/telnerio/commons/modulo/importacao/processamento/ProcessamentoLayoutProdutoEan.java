/*
 * Turns a barcode layout line into a ProdutoEan tied to an existing product and places it in the
 * import model under the EAN. The update flag is not consulted, so insert and update behave the
 * same.
 */
package br.telnerio.commons.modulo.importacao.processamento;

import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.ProdutoEan;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoEanRN;

import unico.importacao.TabelaProdutoEan;

/**
 * Converte o layout de código de barras: um código que já existe passa para o produto do layout.
 */
public class ProcessamentoLayoutProdutoEan extends ProcessamentoLayoutItemProduto<TabelaProdutoEan> {

    @Override
    public void processar(Sessao sessao, TabelaProdutoEan layout, int linha, boolean update) throws UnicoImportacaoException {
        // The product is resolved before the EAN, so an unknown product fails with API07 even when
        // the EAN exists.
        Long idProduto = buscarProduto(layout.getProduto()).getId();
        ProdutoEan produtoEan = ProdutoEanRN.getInstance().buscarPorEan(layout.getEan());
        if (produtoEan == null) {
            produtoEan = new ProdutoEan();
        }
        BeanUtil.copiarValores(layout, produtoEan, false, true, null);
        // Set after the copy so the copied values can't override the product link.
        produtoEan.setIdProduto(idProduto);
        // Keyed by EAN; repeating an EAN in the file targets the same key.
        getLeitorArquivo().getModel().getProdutosEan().put(layout.getEan(), produtoEan);
    }
}
