/*
 * Names the licensable products; LicencaManager answers its checks without reading them.
 */
package br.telnerio.commons.core.licenca;

public enum ProdutoLicenca {
    COMANDA,
    POS_INTEGRADO,
    MOBPDV,
    UNIMOB
}
