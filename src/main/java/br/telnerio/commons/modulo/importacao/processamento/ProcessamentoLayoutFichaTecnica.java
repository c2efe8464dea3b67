package br.telnerio.commons.modulo.importacao.processamento;

import unico.importacao.TabelaFichaTecnicaProduto;

/**
 * A API só lista este layout; nada é importado por ele.
 */
public class ProcessamentoLayoutFichaTecnica extends ProcessamentoLayout<TabelaFichaTecnicaProduto> {
}
