package br.telnerio.commons.modulo.importacao.processamento;

import unico.importacao.TabelaMovimentacaoEstoque;

/**
 * A API só lista este layout; nada é importado por ele.
 */
public class ProcessamentoLayoutMovimentacaoEstoque extends ProcessamentoLayout<TabelaMovimentacaoEstoque> {
}
