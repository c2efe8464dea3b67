package br.telnerio.core.sgdb;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

/**
 * Transações de quem trabalha fora do aspecto de conexão: cada begin termina num commit ou num
 * rollback.
 */
public interface IConnectionHandler {

    void beginTransaction() throws UnicoMensagemUsuarioException;

    void commit() throws UnicoMensagemUsuarioException;

    void rollback() throws UnicoMensagemUsuarioException;
}
