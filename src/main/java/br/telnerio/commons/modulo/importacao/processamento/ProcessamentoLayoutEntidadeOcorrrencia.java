package br.telnerio.commons.modulo.importacao.processamento;

import unico.importacao.TabelaEntidadeOcorrencia;

/**
 * A API só lista este layout; nada é importado por ele.
 */
public class ProcessamentoLayoutEntidadeOcorrrencia extends ProcessamentoLayout<TabelaEntidadeOcorrencia> {
}
