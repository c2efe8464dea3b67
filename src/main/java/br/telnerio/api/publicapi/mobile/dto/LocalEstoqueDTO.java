package br.telnerio.api.publicapi.mobile.dto;

/**
 * Um local de estoque do usuário.
 */
public class LocalEstoqueDTO {
}
