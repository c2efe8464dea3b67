package br.telnerio.commons.modulo.importacao.processamento;

import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;

import unico.importacao.TabelaEmbalagem;

/**
 * Converte o layout de embalagem, que o produto e o código de barras identificam: a alteração
 * exige uma embalagem com eles; a inclusão de uma que já existe a sobrescreve.
 */
public class ProcessamentoLayoutEmbalagem extends ProcessamentoLayoutItemProduto<TabelaEmbalagem> {

    @Override
    public void processar(Sessao sessao, TabelaEmbalagem layout, int linha, boolean update) throws UnicoImportacaoException {
        Long idProduto = buscarProduto(layout.getProduto()).getId();
        Embalagem embalagem = EmbalagemRN.getInstance().buscarPorProdutoEan(idProduto, layout.getEan());
        // Altering requires an existing packaging for that product and barcode.
        if (update && embalagem == null) {
            throw naoEncontrado("EMBALAGEM com código de barras '" + layout.getEan() + "' no produto '" + layout.getProduto() + "'");
        }
        // When inserting, an existing packaging is reused with its id, so saving alters it instead
        // of duplicating it.
        if (embalagem == null) {
            embalagem = new Embalagem();
        }
        BeanUtil.copiarValores(layout, embalagem, false, true, null);
        // Set after the copy, so the product id always comes from the lookup.
        embalagem.setIdProduto(idProduto);
        // A later line with the same product and barcode replaces the earlier one.
        getLeitorArquivo().getModel().getEmbalagens().put(layout.getProduto() + "/" + layout.getEan(), embalagem);
    }
}
