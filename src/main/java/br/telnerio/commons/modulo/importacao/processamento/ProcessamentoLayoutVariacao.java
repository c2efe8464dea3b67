/*
 * Turns a variation layout line into a Variacao identified by product, type and order, and places
 * it in the import model. The product is checked first, then the type code, then the order text.
 * The order must be a positive integer.
 */
package br.telnerio.commons.modulo.importacao.processamento;

import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;

import unico.importacao.TabelaVariacao;

/**
 * Converte o layout de variação, que o produto, o tipo e a ordem identificam: a alteração exige
 * uma variação com eles; a inclusão de uma que já existe a sobrescreve.
 */
public class ProcessamentoLayoutVariacao extends ProcessamentoLayoutItemProduto<TabelaVariacao> {

    @Override
    public void processar(Sessao sessao, TabelaVariacao layout, int linha, boolean update) throws UnicoImportacaoException {
        Long idProduto = buscarProduto(layout.getProduto()).getId();
        // The layout's record type code maps to a TipoVariacao; an unknown code gives null and
        // API91.
        TipoVariacao tipo = TipoVariacao.getPorId(layout.getTipoRegistro());
        if (tipo == null) {
            throw new UnicoImportacaoException("API91", "Tipo de registro " + layout.getTipoRegistro() + " inválido: use 1 (linha), 2 (coluna) ou 3 (variação).");
        }
        // Integer.parseInt runs only after isInteger passes, so "abc" fails with API92 without a
        // parse error; "0" and "-1" fail on the range check.
        if (!Util.isInteger(layout.getVariacao()) || Integer.parseInt(layout.getVariacao()) <= 0) {
            throw new UnicoImportacaoException("API92", "Variação '" + layout.getVariacao() + "' inválida: informe um número maior que zero.");
        }
        int ordem = Integer.parseInt(layout.getVariacao());
        Variacao variacao = VariacaoRN.getInstance().buscarPorOrdem(idProduto, tipo, ordem);
        // Update needs an existing variation with this product, type and order; insert reuses one
        // if found.
        if (update && variacao == null) {
            throw naoEncontrado("VARIACAO " + ordem + " (" + tipo + ") do produto '" + layout.getProduto() + "'");
        }
        if (variacao == null) {
            variacao = new Variacao();
        }
        variacao.setIdProduto(idProduto);
        variacao.setTipo(tipo);
        variacao.setOrdem(ordem);
        variacao.setDescricao(layout.getDescricao());
        // The key uses the layout's product code and the type's string form, for example "P1/"
        // plus the type and "/2".
        getLeitorArquivo().getModel().getVariacoes().put(layout.getProduto() + "/" + tipo + "/" + ordem, variacao);
    }
}
