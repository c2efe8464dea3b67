/*
 * Drives the DAV public API end to end through MockMvc against the test-profile database, using
 * JdbcTemplate both to seed data and to read back what the API stored. Before each test two entity
 * codes (667, 432) and two product codes (1358, 1023) are inserted, so any other code is expected
 * to be rejected. Tests post a two-item DAV through enviar, then check the stored total, the JSON
 * of a read, item quantity changes and item deletions. After each test all DAV, item, entity and
 * product rows are deleted.
 */
package br.telnerio.api.publicapi.importacao.dav;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.math.BigDecimal;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class DavApiControllerTest {

    private static final String URL = "/public-api/v1/davs";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void cadastrar() {
        // Both codes go into the same entidade table; the tests send 667 as the client and 432 as
        // the seller.
        jdbc.update("INSERT INTO entidade (codigo, nome) VALUES ('667', 'Cliente'), ('432', 'Vendedor')");
        jdbc.update("INSERT INTO produto (codigo, nome) VALUES ('1358', 'Camisa'), ('1023', 'Meia')");
    }

    @AfterEach
    void apagar() {
        // Every row is removed after each test, because later single-row queries such as SELECT
        // codigo FROM dav depend on the table holding only the current test's DAV.
        for (String tabela : new String[]{"davitem", "dav", "entidade", "produto"}) {
            jdbc.update("DELETE FROM " + tabela);
        }
    }

    /**
     * Only the client, the seller and the first item's product vary. The second item is always
     * 1023, quantity 1.5 at 10.005, and the header always carries document type 6, discount 1 and
     * freight 5.
     */
    private ResultActions enviar(String cliente, String vendedor, String produto) throws Exception {
        String dav = "{\"dav\": {\"cliente\": \"" + cliente + "\", \"vendedor\": \"" + vendedor + "\", \"filial\": \"1\", \"tipoDocumento\": 6,"
                + " \"data\": \"2026-12-12\", \"desconto\": 1, \"valorFrete\": 5, \"itens\": ["
                + "{\"produto\": \"" + produto + "\", \"quantidade\": 2, \"precoUnitario\": 83.99, \"tipoDesconto\": \"1\"},"
                + "{\"produto\": \"1023\", \"quantidade\": 1.5, \"precoUnitario\": 10.005}]}}";
        return mvc.perform(post(URL).contentType(MediaType.APPLICATION_JSON).content(dav));
    }

    /**
     * queryForObject expects exactly one dav row, so this helper fails if a test leaves more than
     * one DAV.
     */
    private BigDecimal valorDav() {
        return jdbc.queryForObject("SELECT valor FROM dav", BigDecimal.class);
    }

    @Test
    void incluiDavComItensETotais() throws Exception {
        enviar("667", "432", "1358").andExpect(status().isOk()).andExpect(jsonPath("$.erros").isEmpty());
        String codigo = jdbc.queryForObject("SELECT codigo FROM dav", String.class);
        // 186.99 equals 2 × 83.99 = 167.98, plus 1.5 × 10.005 = 15.0075 shown as 15.01, minus
        // discount 1, plus freight 5.
        assertEquals(new BigDecimal("186.99"), valorDav());
        mvc.perform(get(URL + "/" + codigo))
                .andExpect(jsonPath("$.cliente").value("667"))
                .andExpect(jsonPath("$.vendedor").value("432"))
                .andExpect(jsonPath("$.filial").value("1"))
                .andExpect(jsonPath("$.itens[*].nrItem").value(contains(1, 2)))
                .andExpect(jsonPath("$.itens[*].produto").value(contains("1358", "1023")))
                .andExpect(jsonPath("$.itens[*].total").value(contains(167.98, 15.01)));
    }

    @Test
    void recusaClienteVendedorOuProdutoDesconhecido() throws Exception {
        enviar("999", "432", "1358").andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("IMP03 - Linha 0: cliente '999' não encontrado."));
        enviar("667", "999", "1358").andExpect(jsonPath("$.erros[0]").value("IMP03 - Linha 0: vendedor '999' não encontrado."));
        enviar("667", "432", "9999").andExpect(jsonPath("$.erros[0]").value("IMP03 - Linha 0: produto '9999' não encontrado."));
        // None of the three rejected posts leaves a dav row behind.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM dav", Integer.class));
    }

    @Test
    void alteraQuantidadeEExcluiItem() throws Exception {
        enviar("667", "432", "1358");
        String codigo = jdbc.queryForObject("SELECT codigo FROM dav", String.class);
        String item = URL + "/" + codigo + "/item/";
        // The 6 in the path matches tipoDocumento 6 from enviar. With quantity 3, item 1 becomes 3
        // × 83.99 = 251.97, so the total is 251.97 + 15.01 − 1 + 5 = 270.98.
        mvc.perform(put(item + "1/quantidade/6").contentType(MediaType.APPLICATION_JSON).content("{\"davItem\": {\"quantidade\": 3}}"))
                .andExpect(status().isOk());
        assertEquals(new BigDecimal("270.98"), valorDav());
        // Removing item 2 takes its 15.01 off the total: 270.98 − 15.01 = 255.97.
        mvc.perform(delete(item + "2/quantidade/6")).andExpect(status().isOk());
        assertEquals(new BigDecimal("255.97"), valorDav());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM davitem", Integer.class));
        // Deleting the same item again fails with a plain-text body, not an erros array.
        mvc.perform(delete(item + "2/quantidade/6"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("API102 - Item 2 não encontrado no DAV '" + codigo + "'."));
        // The path carries type 7 while the DAV was created as type 6, so the DAV lookup fails.
        mvc.perform(put(item + "1/quantidade/7").contentType(MediaType.APPLICATION_JSON).content("{\"davItem\": {\"quantidade\": 3}}"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("API101 - DAV '" + codigo + "' do tipo 7 não encontrado."));
    }
}
