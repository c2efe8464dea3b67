package br.telnerio.commons.core.sistema;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

/**
 * Um trecho de código sem argumentos nem retorno, que pode recusar com uma mensagem ao usuário.
 */
@FunctionalInterface
public interface UnicoConsumerInterface {

    void consumir() throws UnicoMensagemUsuarioException;
}
