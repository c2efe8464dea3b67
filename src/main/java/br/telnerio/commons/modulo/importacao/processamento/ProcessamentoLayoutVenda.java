package br.telnerio.commons.modulo.importacao.processamento;

import unico.importacao.TabelaVenda;

/**
 * A API só lista este layout; nada é importado por ele.
 */
public class ProcessamentoLayoutVenda extends ProcessamentoLayout<TabelaVenda> {
}
