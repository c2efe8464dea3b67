package br.telnerio.api.publicapi.mobile.dto;

/**
 * Uma funcionalidade ligada.
 */
public class FuncionalidadeDTO {
}
