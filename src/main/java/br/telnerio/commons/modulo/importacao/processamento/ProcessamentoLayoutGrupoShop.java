package br.telnerio.commons.modulo.importacao.processamento;

import unico.importacao.TabelaGrupoShop;

/**
 * A API só lista este layout; nada é importado por ele.
 */
public class ProcessamentoLayoutGrupoShop extends ProcessamentoLayout<TabelaGrupoShop> {
}
