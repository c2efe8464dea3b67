/*
 * Whether an invoice was issued by the branch itself or by third parties.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum TipoEmissaoNotaFiscal {
    PROPRIA,
    TERCEIROS
}
