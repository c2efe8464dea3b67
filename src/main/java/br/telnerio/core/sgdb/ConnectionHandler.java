package br.telnerio.core.sgdb;

import br.telnerio.commons.bridge.IBridgeConnectionScheduler;
import br.telnerio.commons.core.execoes.UnicoException;
import br.telnerio.commons.core.sql.ConnectionSql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Transações na conexão da thread (ConnectionSql): o begin desliga o autocommit; o commit e o
 * rollback encerram a transação e o religam.
 */
public class ConnectionHandler implements IConnectionHandler, IBridgeConnectionScheduler {

    @Override
    public void beginTransaction() {
        setAutoCommit(false);
    }

    @Override
    public void commit() {
        // Commit while autocommit is still off. Under JDBC, switching autocommit on during a
        // transaction commits it, so this keeps the commit explicit.
        ConnectionSql.commitAndContinue();
        setAutoCommit(true);
    }

    @Override
    public void rollback() {
        // Roll back before autocommit is switched on again. Under JDBC, turning it on during a
        // transaction would commit the work instead.
        ConnectionSql.rollback();
        setAutoCommit(true);
    }

    /**
     * An SQLException comes out as UnicoException with code SQL06; isAutoCommit uses SQL07.
     */
    private static void setAutoCommit(boolean autoCommit) {
        try {
            ConnectionSql.getConnection().setAutoCommit(autoCommit);
        } catch (SQLException e) {
            throw new UnicoException("SQL06", "Não foi possível mudar o autocommit.", e);
        }
    }

    /**
     * Abre a conexão da thread em autocommit; quem quer uma transação chama beginTransaction.
     */
    @Override
    public void createConnection(boolean transacional) {
        ConnectionSql.abrir(true);
    }

    @Override
    public Connection getConnection() {
        return ConnectionSql.getConnection();
    }

    @Override
    public boolean isConnected() {
        return ConnectionSql.isAberta();
    }

    @Override
    public boolean isAutoCommit() {
        try {
            return getConnection().getAutoCommit();
        } catch (SQLException e) {
            throw new UnicoException("SQL07", "Não foi possível ler o autocommit.", e);
        }
    }

    @Override
    public void releaseConnection() {
        ConnectionSql.fechar();
    }
}
