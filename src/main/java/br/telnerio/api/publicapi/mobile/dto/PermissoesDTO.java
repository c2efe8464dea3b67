package br.telnerio.api.publicapi.mobile.dto;

/**
 * Uma permissão do usuário.
 */
public class PermissoesDTO {
}
