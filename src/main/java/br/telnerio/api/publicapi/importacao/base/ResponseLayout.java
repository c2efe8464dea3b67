/*
 * Result of a write through a layout: lists of errors, warnings and messages, plus the code a
 * create produced. The HTTP status is derived from the errors alone.
 */
package br.telnerio.api.publicapi.importacao.base;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;

/**
 * Resposta de uma gravação: erros, avisos, mensagens e o código gerado na inclusão.
 */
public class ResponseLayout {

    private List<String> erros = new ArrayList<>();
    private List<String> avisos = new ArrayList<>();
    private List<String> mensagens = new ArrayList<>();
    private String codigoGerado;

    public ResponseLayout() {
    }

    /**
     * Keeps the given list itself as the error list; the other lists still start empty.
     */
    public ResponseLayout(List<String> erros) {
        this.erros = erros;
    }

    /**
     * 422 quando há erros, senão 200.
     */
    @JsonIgnore
    public HttpStatus getHttpsStatus() {
        // A null error list also counts as no errors: null or [] gives OK, and a single entry
        // gives 422.
        return erros == null || erros.isEmpty() ? HttpStatus.OK : HttpStatus.UNPROCESSABLE_ENTITY;
    }

    public List<String> getErros() {
        return erros;
    }

    public void setErros(List<String> erros) {
        this.erros = erros;
    }

    public List<String> getAvisos() {
        return avisos;
    }

    public void setAvisos(List<String> avisos) {
        this.avisos = avisos;
    }

    /**
     * There is no setter, so messages are only added through this list.
     */
    public List<String> getMensagens() {
        return mensagens;
    }

    public String getCodigoGerado() {
        return codigoGerado;
    }

    public void setCodigoGerado(String codigoGerado) {
        this.codigoGerado = codigoGerado;
    }
}
