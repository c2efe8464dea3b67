package br.telnerio.commons.core.sql;

import br.telnerio.commons.core.execoes.UnicoException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.stereotype.Component;

/**
 * Mantém uma conexão por thread, tirada do DataSource do Spring. O aspecto de DBAutoCommit e
 * DBTransaction abre e fecha a conexão em volta do método do controller; quem roda fora de uma
 * requisição abre e fecha a sua pelos mesmos métodos.
 */
@Component
public class ConnectionSql {

    /**
     * Static and set when Spring builds the component, so calling abrir before that fails on a
     * null dataSource.
     */
    private static DataSource dataSource;
    private static final ThreadLocal<Connection> CONEXAO = new ThreadLocal<>();

    public ConnectionSql(DataSource dataSource) {
        ConnectionSql.dataSource = dataSource;
    }

    public static boolean isAberta() {
        return CONEXAO.get() != null;
    }

    public static void abrir(boolean autoCommit) {
        try {
            // Pair each abrir with fechar: the thread holds only one connection, and a second
            // abrir replaces the first.
            Connection connection = dataSource.getConnection();
            connection.setAutoCommit(autoCommit);
            CONEXAO.set(connection);
        } catch (SQLException e) {
            throw new UnicoException("SQL01", "Não foi possível abrir a conexão.", e);
        }
    }

    public static Connection getConnection() {
        Connection connection = CONEXAO.get();
        if (connection == null) {
            throw new UnicoException("SQL02", "Não há conexão aberta nesta thread.");
        }
        return connection;
    }

    /**
     * Grava o que a transação fez até aqui e segue na mesma conexão.
     */
    public static void commitAndContinue() {
        try {
            Connection connection = getConnection();
            // In autocommit mode every statement is already committed, so commit is skipped.
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
        } catch (SQLException e) {
            throw new UnicoException("SQL03", "Não foi possível gravar a transação.", e);
        }
    }

    public static void rollback() {
        try {
            Connection connection = getConnection();
            // In autocommit mode nothing is pending, so rollback is skipped.
            if (!connection.getAutoCommit()) {
                connection.rollback();
            }
        } catch (SQLException e) {
            throw new UnicoException("SQL04", "Não foi possível desfazer a transação.", e);
        }
    }

    public static void fechar() {
        Connection connection = CONEXAO.get();
        // Removed before closing, so the thread is cleared even when close fails.
        CONEXAO.remove();
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            throw new UnicoException("SQL05", "Não foi possível fechar a conexão.", e);
        }
    }
}
