package br.telnerio.commons.modulo.importacao.processamento;

import unico.importacao.TabelaVendaItem;

/**
 * A API só lista este layout; nada é importado por ele.
 */
public class ProcessamentoLayoutVendaItem extends ProcessamentoLayout<TabelaVendaItem> {
}
