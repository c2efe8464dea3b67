/*
 * Recipient taxpayer category for an NF-e; only the ICMS contributor is defined.
 */
package br.telnerio.commons.domain.pojo.enuns.nfe;

public enum TipoContribuinte {
    CONTRIBUINTE_ICMS
}
