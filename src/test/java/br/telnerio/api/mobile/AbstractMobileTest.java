/*
 * Base class for Spring Boot integration tests of the mobile API. Before each test it opens the
 * static SQL connection and starts a session. After each test it closes that connection and
 * deletes every row of the tables the subclass names. Subclasses supply a device id and a
 * space-separated table list. Helpers build request DTOs carrying that device id, render results
 * with single quotes, count rows, and check that a call is refused with a given code.
 */
package br.telnerio.api.mobile;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.ConnectionSql;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Base dos testes dos apps: a conexão aberta como o aspecto a abre, pedidos JSON de um aparelho e as
 * tabelas apagadas depois.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class AbstractMobileTest {

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    protected ObjectMapper mapper;

    private final String deviceID;
    private final String tabelas;

    /**
     * The table list is split on single spaces, and the tables are emptied in the order given.
     */
    protected AbstractMobileTest(String deviceID, String tabelas) {
        this.deviceID = deviceID;
        this.tabelas = tabelas;
    }

    @BeforeEach
    void abrir() {
        ConnectionSql.abrir(true);
        SessaoUtil.iniciarSessao(null);
    }

    @AfterEach
    void apagar() {
        ConnectionSql.fechar();
        // Each name gets its own DELETE, so rows inserted by a test never reach the next test.
        for (String tabela : tabelas.split(" ")) {
            jdbc.update("DELETE FROM " + tabela);
        }
    }

    protected <T> T req(Class<T> classe, String campos) throws Exception {
        // Example: with deviceID "d1" and campos "'login':'ana'", Jackson reads
        // {"deviceID":"d1","login":"ana"}. Every apostrophe becomes a double quote, so values
        // cannot contain one.
        return mapper.readValue(("{'deviceID':'" + deviceID + "'," + campos + "}").replace('\'', '"'), classe);
    }

    protected String json(Object objeto) throws Exception {
        // This is the reverse swap, so expected JSON in tests can be written without escapes.
        return mapper.writeValueAsString(objeto).replace('"', '\'');
    }

    protected int contar(String sql) {
        // The argument is everything after FROM, e.g. "item" or "logmobile WHERE log = 'x'".
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + sql, Integer.class);
    }

    protected void recusa(String codigo, Executable chamada) {
        // Passes only when the call throws UnicoMensagemUsuarioException and its message starts
        // with the code plus " - ", e.g. "MOB02 - ...". Any other exception fails the assertion.
        assertTrue(assertThrows(UnicoMensagemUsuarioException.class, chamada).getMessage().startsWith(codigo + " - "));
    }
}
