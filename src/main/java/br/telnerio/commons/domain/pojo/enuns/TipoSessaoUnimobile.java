/*
 * Session kinds COMANDA, PDV or VENDAS, as plain constants without ids.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum TipoSessaoUnimobile {
    COMANDA,
    PDV,
    VENDAS
}
