/*
 * Stores one message a user marked as a favourite, linked by the user's id. The no-argument
 * constructor leaves both fields null and the other constructor sets both. Neither field has a
 * setter.
 */
package br.telnerio.commons.domain.pojo.ia;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/**
 * Mensagem do assistente que um usuário guardou como favorita.
 */
public class MensagemFavoritaAssistente extends AbstractPojo {

    private Long idUsuario;
    private String mensagem;

    public MensagemFavoritaAssistente() {
    }

    public MensagemFavoritaAssistente(Long idUsuario, String mensagem) {
        this.idUsuario = idUsuario;
        this.mensagem = mensagem;
    }

    public Long getIdUsuario() {
        return idUsuario;
    }

    public String getMensagem() {
        return mensagem;
    }
}
