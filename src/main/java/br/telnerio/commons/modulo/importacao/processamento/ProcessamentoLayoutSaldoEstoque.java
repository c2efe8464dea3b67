/*
 * Turns a target stock balance for a product, filial, local and variation into the stock movement
 * needed to reach it. The movement is dated today and placed in the import model. The filial
 * defaults to the main one, and the local and variation are optional. The movement is the
 * difference between the layout balance and the current stored balance.
 */
package br.telnerio.commons.modulo.importacao.processamento;

import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.LocalEstoque;
import br.telnerio.commons.domain.pojo.MovimentoEstoque;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.domain.regranegocio.VariacaoCommonRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.estoque.regranegocio.LocalEstoqueRN;
import br.telnerio.commons.modulo.estoque.regranegocio.SaldoEstoqueRN;

import java.math.BigDecimal;
import java.time.LocalDate;

import unico.importacao.TabelaSaldoEstoque;

/**
 * Converte o layout de saldo no movimento de hoje que leva o estoque do produto (na filial, no
 * local e na variação) ao saldo informado: uma entrada ou uma saída da diferença. Sem diferença,
 * não há movimento.
 */
public class ProcessamentoLayoutSaldoEstoque extends ProcessamentoLayoutItemProduto<TabelaSaldoEstoque> {

    @Override
    public void processar(Sessao sessao, TabelaSaldoEstoque layout, int linha, boolean update) throws UnicoImportacaoException {
        Long idProduto = buscarProduto(layout.getProduto()).getId();
        // An empty filial code falls back to the main filial instead of failing.
        Long idFilial = Util.stringNullOrEmpty(layout.getFilial()) ? FilialRN.getInstance().buscarPrincipal().getId() : buscarFilial(layout.getFilial()).getId();
        // Stays null when no local is given, and that null is passed to both the balance query and
        // the movement.
        Long idLocalEstoque = null;
        if (!Util.stringNullOrEmpty(layout.getLocalEstoque())) {
            LocalEstoque localEstoque = LocalEstoqueRN.getInstance().buscarPorCodigo(layout.getLocalEstoque());
            if (localEstoque == null) {
                throw naoEncontrado("LOCAL DE ESTOQUE com codigo '" + layout.getLocalEstoque() + "'");
            }
            idLocalEstoque = localEstoque.getId();
        }
        int variacao = layout.getVariacao();
        // Variation 0 skips the check. Any other value must be a TIPO_VARIACAO variation of the
        // product with that order.
        if (variacao != 0 && VariacaoCommonRN.getInstance().buscarPorOrdem(idProduto, TipoVariacao.TIPO_VARIACAO, variacao) == null) {
            throw naoEncontrado("VARIACAO " + variacao + " do produto '" + layout.getProduto() + "'");
        }
        BigDecimal saldoAtual = SaldoEstoqueRN.getInstance().getSaldo(SaldoEstoqueRN.lista(idFilial), idLocalEstoque, variacao, idProduto);
        // Example: a target of 10 against a current balance of 12 gives -2, which becomes an exit
        // of 2 below.
        BigDecimal diferenca = layout.getSaldo().subtract(saldoAtual);
        // Already at the target, so nothing is added to the model for this line.
        if (diferenca.signum() == 0) {
            return;
        }
        MovimentoEstoque movimento = new MovimentoEstoque();
        movimento.setIdProduto(idProduto);
        movimento.setIdFilial(idFilial);
        movimento.setIdLocalEstoque(idLocalEstoque);
        movimento.setVariacao(variacao);
        movimento.setData(LocalDate.now());
        // Exactly one of entry and exit is non-zero. With -2 the entry is max(-2, 0) = 0 and the
        // exit is max(2, 0) = 2.
        movimento.setQuantidadeEntrada(diferenca.max(BigDecimal.ZERO));
        movimento.setQuantidadeSaida(diferenca.negate().max(BigDecimal.ZERO));
        movimento.setCancelado(0);
        // The key joins product, filial, local and variation ids, as in "15/3/null/0" when there
        // is no local. The difference is computed against the stored balance, not against earlier
        // lines of the same file.
        getLeitorArquivo().getModel().getMovimentosEstoque().put(idProduto + "/" + idFilial + "/" + idLocalEstoque + "/" + variacao, movimento);
    }
}
