package br.telnerio.commons.modulo.importacao.processamento;

import unico.importacao.TabelaEntradaItem;

/**
 * A API só lista este layout; nada é importado por ele.
 */
public class ProcessamentoLayoutEntradaItem extends ProcessamentoLayout<TabelaEntradaItem> {
}
