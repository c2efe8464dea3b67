/*
 * No accessors exist; with field visibility, Jackson reads and writes these four fields directly
 * by reflection.
 */
package br.telnerio.api.publicapi.mobile.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Um contato do cliente.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class EntidadeContatoDTO {

    private String nome;
    private String telefone;
    private String email;
    private String cargo;
}
