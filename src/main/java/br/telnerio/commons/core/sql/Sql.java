/*
 * Wraps one SQL statement and its positional values, either built by USelect.getSql, which fills
 * the value list in '?' order, or passed directly as varargs. executaQuery, executaUpdate or
 * executaInsert prepares a new statement on ConnectionSql's connection and binds the values. next
 * and the getters then read the stored result set, so a query must run before them. Every
 * SQLException becomes a UnicoException that carries the SQL text, and close releases the
 * statement.
 */
package br.telnerio.commons.core.sql;

import br.telnerio.commons.core.execoes.UnicoException;
import br.telnerio.commons.core.sql.usql.USelect;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Executa um USelect, ou um SQL com '?', na conexão da thread, sempre com os valores como
 * parâmetros. Os getters leem a linha corrente pelo nome (ou alias) da coluna.
 */
public class Sql implements AutoCloseable {

    private final String sql;
    private final List<Object> parametros;
    private PreparedStatement statement;
    private ResultSet resultSet;

    public Sql(USelect select) {
        this.parametros = new ArrayList<>();
        // getSql appends values to this list while it writes the text, so the list must exist
        // before the call.
        this.sql = select.getSql(parametros);
    }

    public Sql(String sql, Object... parametros) {
        this.sql = sql;
        // The varargs order is the binding order: the first value fills the first '?'.
        this.parametros = Arrays.asList(parametros);
    }

    public void executaQuery() {
        try {
            // The result set is kept in the field because next and the getters read from it later.
            resultSet = preparar(Statement.NO_GENERATED_KEYS).executeQuery();
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    public int executaUpdate() {
        try {
            return preparar(Statement.NO_GENERATED_KEYS).executeUpdate();
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    /**
     * Executa um INSERT e devolve o id que o banco gerou.
     */
    public Long executaInsert() {
        try {
            // The statement is stored in the field by preparar, which is why the next line can ask
            // it for generated keys.
            preparar(Statement.RETURN_GENERATED_KEYS).executeUpdate();
            resultSet = statement.getGeneratedKeys();
            // Only the first column of the first key row is read; with no key row the result is
            // null rather than zero.
            return resultSet.next() ? resultSet.getLong(1) : null;
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    private PreparedStatement preparar(int chavesGeradas) throws SQLException {
        // The statement is kept in the field so executaInsert can read generated keys and close
        // can release it.
        statement = ConnectionSql.getConnection().prepareStatement(sql, chavesGeradas);
        for (int i = 0; i < parametros.size(); i++) {
            // JDBC parameters are 1-based, so list index i binds to position i + 1; for example,
            // index 0 fills the first '?'.
            statement.setObject(i + 1, parametros.get(i));
        }
        return statement;
    }

    public boolean next() {
        try {
            // executaQuery or executaInsert must run first; before that, resultSet is still null.
            return resultSet.next();
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    public Object getObject(String coluna) {
        try {
            return resultSet.getObject(coluna);
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    /**
     * Lê a coluna já convertida para o tipo pedido; null quando a coluna é nula.
     */
    public <T> T getObject(String coluna, Class<T> tipo) {
        try {
            return resultSet.getObject(coluna, tipo);
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    public String getString(String coluna) {
        return getObject(coluna, String.class);
    }

    public int getInt(String coluna) {
        // A SQL NULL comes back as null and is turned into 0, so a caller cannot tell NULL from
        // zero here.
        Integer valor = getObject(coluna, Integer.class);
        return valor != null ? valor : 0;
    }

    public long getLong(String coluna) {
        Long valor = getObject(coluna, Long.class);
        return valor != null ? valor : 0L;
    }

    public BigDecimal getBigDecimal(String coluna) {
        return getObject(coluna, BigDecimal.class);
    }

    public LocalDate getDate(String coluna) {
        return getObject(coluna, LocalDate.class);
    }

    public LocalDateTime getDateTime(String coluna) {
        return getObject(coluna, LocalDateTime.class);
    }

    private UnicoException erro(SQLException e) {
        // Code SQL10 with the driver message followed by the SQL in brackets, as in "message
        // [SELECT ...]".
        return new UnicoException("SQL10", e.getMessage() + " [" + sql + "]", e);
    }

    @Override
    public void close() {
        try {
            if (statement != null) {
                // Closing a JDBC statement also closes its current result set.
                statement.close();
            }
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    /**
     * O primeiro valor de um SELECT de uma soma; zero quando ela é nula.
     */
    public static BigDecimal somar(String sql, Object... parametros) {
        // try-with-resources closes the statement even when reading fails.
        try (Sql consulta = new Sql(sql, parametros)) {
            consulta.executaQuery();
            // Column 1 is read directly from the result set because the getters only take column
            // names; an empty result gives null here.
            BigDecimal soma = consulta.next() ? consulta.resultSet.getBigDecimal(1) : null;
            // No row or a NULL sum both become BigDecimal.ZERO.
            return soma != null ? soma : BigDecimal.ZERO;
        } catch (SQLException e) {
            // Only the direct getBigDecimal call can reach this catch, because the other steps
            // already wrap their SQLException.
            throw new UnicoException("SQL10", e.getMessage() + " [" + sql + "]", e);
        }
    }
}
