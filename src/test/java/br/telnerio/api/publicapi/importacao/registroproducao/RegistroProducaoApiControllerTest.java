/*
 * Checks the production-record import endpoints end to end, using MockMvc requests against the
 * test-profile database. Each test posts a JSON record built by enviar and then checks it in one
 * of two ways: it reads the record back through the single and list GET endpoints, or it counts
 * rows with JdbcTemplate. cadastrar seeds the same four products before every test, and apagar
 * empties the record and product tables afterwards, so tests do not see each other's data.
 */
package br.telnerio.api.publicapi.importacao.registroproducao;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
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
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class RegistroProducaoApiControllerTest {

    /**
     * One base path serves the POST, the GET by code (URL + "/" + code) and the list GET.
     */
    private static final String URL = "/public-api/v1/registro-producao";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void cadastrar() {
        // enviar refers to each of these four codes, while SAL is left out so that lookup of it
        // fails in produtoDesconhecidoNaoGravaNada.
        jdbc.update("INSERT INTO produto (codigo, nome) VALUES ('BOLO', 'Bolo'), ('PAO', 'Pão'), ('FARINHA', 'Farinha'), ('OVO', 'Ovo')");
    }

    @AfterEach
    void apagar() {
        // Records are cleared before products, the reverse of the order in which a test creates
        // them.
        jdbc.update("DELETE FROM registroproducao");
        jdbc.update("DELETE FROM produto");
    }

    /**
     * The record has one record-level input (OVO, 12) and two items. insumoDoPao is spliced in
     * right after PAO's quantity, so "" leaves PAO with no inputs, while a string starting with ",
     * \"insumos\"" gives PAO its own input array.
     */
    private ResultActions enviar(String insumoDoPao) throws Exception {
        String registro = "{\"registroProducao\": {\"data\": \"2026-12-01\", \"insumos\": [{\"codigoProduto\": \"OVO\", \"quantidade\": 12}], \"itens\": ["
                + "{\"codigoProduto\": \"BOLO\", \"quantidade\": 2, \"insumos\": [{\"codigoProduto\": \"FARINHA\", \"quantidade\": 1.5}]},"
                + "{\"codigoProduto\": \"PAO\", \"quantidade\": 10" + insumoDoPao + "}]}}";
        return mvc.perform(post(URL).contentType(MediaType.APPLICATION_JSON).content(registro));
    }

    @Test
    void gravaELeComInsumos() throws Exception {
        enviar("").andExpect(status().isOk());
        // queryForObject needs exactly one row, which holds because the table is emptied after
        // each test and enviar posted a single record.
        String codigo = jdbc.queryForObject("SELECT codigo FROM registroproducao", String.class);
        // The record-level list reports OVO followed by FARINHA, so the single GET also shows the
        // item input of BOLO at the record level. contains checks both the order and that there
        // are exactly two entries.
        mvc.perform(get(URL + "/" + codigo))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data").value("2026-12-01"))
                .andExpect(jsonPath("$.itens[*].codigoProduto").value(contains("BOLO", "PAO")))
                .andExpect(jsonPath("$.itens[0].insumos[*].codigoProduto").value(contains("FARINHA")))
                .andExpect(jsonPath("$.itens[0].insumos[0].quantidade").value(1.5))
                .andExpect(jsonPath("$.itens[1].insumos", hasSize(0)))
                .andExpect(jsonPath("$.insumos[*].codigoProduto").value(contains("OVO", "FARINHA")));
        // The list has one element, so $[0] is the record just saved, again with BOLO's FARINHA
        // input.
        mvc.perform(get(URL))
                .andExpect(jsonPath("$[0].codigo").value(codigo))
                .andExpect(jsonPath("$[0].itens[0].insumos[0].codigoProduto").value("FARINHA"));
    }

    @Test
    void semFaltaDeInsumoNaoCarregaOsDoRegistro() throws Exception {
        // Here PAO carries FARINHA 3. The response reports the new record's code in codigoGerado.
        enviar(", \"insumos\": [{\"codigoProduto\": \"FARINHA\", \"quantidade\": 3}]")
                .andExpect(jsonPath("$.codigoGerado").isNotEmpty());
        // In the list, item 1 (PAO) shows its own input quantity 3, while the record-level insumos
        // field is absent altogether.
        mvc.perform(get(URL))
                .andExpect(jsonPath("$[0].itens[1].insumos[0].quantidade").value(3))
                .andExpect(jsonPath("$[0].insumos").doesNotExist());
    }

    @Test
    void produtoDesconhecidoNaoGravaNada() throws Exception {
        // SAL was never seeded. The request gets 422 with the message listed first in erros, and
        // the count below shows that none of the record was stored.
        enviar(", \"insumos\": [{\"codigoProduto\": \"SAL\", \"quantidade\": 1}]")
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("IMP03 - Linha 0: produto 'SAL' não encontrado."));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM registroproducao", Integer.class));
    }
}
