/*
 * A user message as sent to the app and returned once read. The empty constructor lets it be built
 * from request JSON, as in RequestMensagem, where dataLeitura carries the read time.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.domain.pojo.MensagemUsuario;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.time.LocalDateTime;

/**
 * Mensagem como o app a recebe e a devolve lida.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class MensagemREST {

    private Long idRepresentada;
    private String mensagem;
    private LocalDateTime dataLeitura;

    public MensagemREST() {
    }

    /**
     * Copies only the message id, into idRepresentada, and the text. dataLeitura stays null until
     * the app sends it back.
     */
    public MensagemREST(MensagemUsuario mensagemUsuario) {
        this.idRepresentada = mensagemUsuario.getId();
        this.mensagem = mensagemUsuario.getMensagem();
    }

    public Long getIdRepresentada() {
        return idRepresentada;
    }

    public LocalDateTime getDataLeitura() {
        return dataLeitura;
    }
}
