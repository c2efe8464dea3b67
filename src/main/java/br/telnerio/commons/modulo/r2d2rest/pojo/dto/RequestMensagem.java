/*
 * The messages the app returns, each with its id and read time.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import br.telnerio.commons.modulo.r2d2rest.pojo.MensagemREST;

import java.util.List;

public class RequestMensagem extends RequestHead {

    private List<MensagemREST> mensagens;

    public List<MensagemREST> getMensagens() {
        return mensagens;
    }
}
