package br.telnerio.api.publicapi.mobile.dto;

/**
 * Uma empresa do usuário.
 */
public class EmpresaDTO {
}
