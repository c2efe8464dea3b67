/*
 * The two kinds an item option can have: COM or SEM.
 */
package br.telnerio.api.publicapi.gourmet.dto;

public enum TipoOpcionalAPI {
    COM,
    SEM
}
