/*
 * Invoice direction, incoming (ENTRADA) or outgoing (SAIDA), as held in NotaFiscal.tipoDocumento.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum TipoNotaFiscal {
    ENTRADA,
    SAIDA
}
