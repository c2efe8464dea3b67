/*
 * Tax regime of a branch; only the simplified national regime is listed.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum TipoEnquadramentoFilial {
    SIMPLESNACIONAL
}
