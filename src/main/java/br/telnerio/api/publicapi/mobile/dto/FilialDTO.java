package br.telnerio.api.publicapi.mobile.dto;

/**
 * Uma filial do usuário.
 */
public class FilialDTO {
}
