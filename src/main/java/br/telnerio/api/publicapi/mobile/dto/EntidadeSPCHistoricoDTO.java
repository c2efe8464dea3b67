/*
 * Holds date, operation and remark with no accessors, so field-level Jackson access is how these
 * are read or filled.
 */
package br.telnerio.api.publicapi.mobile.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.time.LocalDate;

/**
 * Um registro do cliente no SPC.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class EntidadeSPCHistoricoDTO {

    private LocalDate dataOperacao;
    private String operacao;
    private String observacao;
}
