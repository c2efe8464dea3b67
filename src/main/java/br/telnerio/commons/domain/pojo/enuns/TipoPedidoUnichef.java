/*
 * Order kinds: by table (MESA) or by tab (COMANDA), with no extra data.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum TipoPedidoUnichef {
    MESA,
    COMANDA
}
