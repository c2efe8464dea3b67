package br.telnerio.core.sgdb;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import java.sql.Connection;

/**
 * Transações de quem trabalha fora do aspecto de conexão: cada begin termina num commit ou num
 * rollback. As tarefas do batch abrem e fecham por ele a conexão da thread.
 */
public interface IConnectionHandler {

    void beginTransaction() throws UnicoMensagemUsuarioException;

    void commit() throws UnicoMensagemUsuarioException;

    /**
     * Unlike begin and commit, rollback declares no checked exception.
     */
    void rollback();

    void createConnection(boolean transacional);

    Connection getConnection();

    boolean isConnected();

    boolean isAutoCommit();

    /**
     * Closes the thread's connection; call it after the commit or rollback.
     */
    void releaseConnection();
}
