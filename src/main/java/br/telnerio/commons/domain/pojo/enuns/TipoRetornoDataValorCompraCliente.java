package br.telnerio.commons.domain.pojo.enuns;

/**
 * O que buscar das compras (notas) de um cliente: a data ou o valor da primeira ou da última.
 */
public enum TipoRetornoDataValorCompraCliente {
    DATA_PRIMEIRA_COMPRA,
    DATA_ULTIMA_COMPRA,
    VALOR_PRIMEIRA_COMPRA,
    VALOR_ULTIMA_COMPRA
}
