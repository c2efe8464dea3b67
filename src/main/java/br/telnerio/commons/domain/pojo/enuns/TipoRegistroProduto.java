/*
 * Whether a product record is a physical product or a service.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum TipoRegistroProduto {
    PRODUTO,
    SERVICO
}
