/*
 * Checks the v2 sale listing: its date filter, its client filter with limit/offset paging, and the
 * 422 answers for unsupported requests. cadastrar seeds one client and three model-65 invoices
 * with rising document numbers, dates and totals, and apagar removes them after each test. The
 * expected order of results depends on those three rows.
 */
package br.telnerio.api.publicapi.importacao.vendas;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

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

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class VendaApiControllerTest {

    private static final String URL = "/public-api/v2/venda";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void cadastrar() {
        jdbc.update("INSERT INTO entidade (codigo, nome) VALUES ('C1', 'Ana')");
        // The invoices are 100 (2026-11-01, 10.5), 101 (2026-11-05, 20) and 102 (2026-12-01, 30).
        // All have status 1 and branch id 1.
        jdbc.update("INSERT INTO notafiscal (documento, modelo, emissao, valortotal, status, idcliente, idfilial)"
                + " SELECT d, '65', e, v, 1, (SELECT id FROM entidade), 1 FROM (VALUES ('100', DATE '2026-11-01', 10.5), ('101', DATE '2026-11-05', 20),"
                + " ('102', DATE '2026-12-01', 30)) AS n (d, e, v)");
    }

    @AfterEach
    void apagar() {
        jdbc.update("DELETE FROM notafiscal");
        jdbc.update("DELETE FROM entidade");
    }

    @Test
    void listaVendasComFiltrosEPaginas() throws Exception {
        // The ".ge" suffix keeps emissions on or after 2026-11-02, which drops 100 and returns 101
        // then 102. The branch code comes back as the string "1".
        mvc.perform(get(URL).param("emissao.ge", "2026-11-02"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[*].documento").value(contains("101", "102")))
                .andExpect(jsonPath("$[0].codigoCliente").value("C1"))
                .andExpect(jsonPath("$[0].codigoFilial").value("1"));
        // All three invoices belong to C1. Skipping 2 with a limit of 1 leaves only the third row,
        // 102 with total 30, in document order.
        mvc.perform(get(URL).param("codigoCliente", "C1").param("limit", "1").param("offset", "2"))
                .andExpect(jsonPath("$[*].valorTotal").value(contains(30.0)));
        // A POST with an empty venda object and a GET by document path both get 422.
        mvc.perform(post(URL).contentType(MediaType.APPLICATION_JSON).content("{\"venda\": {}}"))
                .andExpect(status().isUnprocessableEntity());
        mvc.perform(get(URL + "/100")).andExpect(status().isUnprocessableEntity());
    }
}
