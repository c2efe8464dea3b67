package br.telnerio.core.sgdb;

import br.telnerio.commons.core.execoes.UnicoException;
import br.telnerio.commons.core.sql.ConnectionSql;

import java.sql.SQLException;

/**
 * Transações na conexão da thread (ConnectionSql): o begin desliga o autocommit; o commit e o
 * rollback encerram a transação e o religam.
 */
public class ConnectionHandler implements IConnectionHandler {

    @Override
    public void beginTransaction() {
        setAutoCommit(false);
    }

    @Override
    public void commit() {
        ConnectionSql.commitAndContinue();
        setAutoCommit(true);
    }

    @Override
    public void rollback() {
        ConnectionSql.rollback();
        setAutoCommit(true);
    }

    private static void setAutoCommit(boolean autoCommit) {
        try {
            ConnectionSql.getConnection().setAutoCommit(autoCommit);
        } catch (SQLException e) {
            throw new UnicoException("SQL06", "Não foi possível mudar o autocommit.", e);
        }
    }
}
