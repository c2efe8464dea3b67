package br.telnerio.commons.modulo.importacao.processamento;

import unico.importacao.TabelaTipoDocumentoFinanceiro;

/**
 * A API só lista este layout; nada é importado por ele.
 */
public class ProcessamentoLayoutTipoDocumentoFinanceiro extends ProcessamentoLayout<TabelaTipoDocumentoFinanceiro> {
}
