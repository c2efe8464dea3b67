/*
 * Whether an account is a table (MESA) or a tab (COMANDA).
 */
package br.telnerio.api.publicapi.gourmet.dto;

public enum TipoContaAPI {
    MESA,
    COMANDA
}
