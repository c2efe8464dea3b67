package br.telnerio.api.publicapi.mobile.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.time.LocalDate;

/**
 * Uma ocorrência do cliente, com o nome do usuário e a descrição do tipo de contato.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ContatoEntidadeDTO {

    /**
     * There are no accessors. Jackson reads these fields directly through the ANY field
     * visibility, so renaming a field changes the JSON key.
     */
    private LocalDate data;
    private String descricao;
    private String nomeUsuario;
    private String descricaoTipoHistoricoContato;
}
