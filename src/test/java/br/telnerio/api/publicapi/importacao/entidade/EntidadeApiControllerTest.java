/*
 * Tests the entity public API through MockMvc, wrapping each body in an "entidade" envelope and
 * sending it as POST to include or PUT to alter. No data is seeded; every row is deleted after
 * each test. The tests cover code generation and name trimming, validation errors that store
 * nothing, read, update and delete by code, and listing with field filters, pagination, free-text
 * search and a change-pointer query.
 */
package br.telnerio.api.publicapi.importacao.entidade;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.AfterEach;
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
class EntidadeApiControllerTest {

    private static final String URL = "/public-api/v1/entidades";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @AfterEach
    void apagar() {
        jdbc.update("DELETE FROM entidade");
    }

    /**
     * PUT goes to the collection URL itself, so the entity to alter is identified by the codigo in
     * the body.
     */
    private ResultActions enviar(boolean alterar, String entidade) throws Exception {
        String corpo = "{\"entidade\": " + entidade + "}";
        return mvc.perform((alterar ? put(URL) : post(URL)).contentType(MediaType.APPLICATION_JSON).content(corpo));
    }

    private int contar() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM entidade", Integer.class);
    }

    @Test
    void incluiEGeraCodigo() throws Exception {
        // No codigo is sent, and the name is padded with spaces.
        enviar(false, "{\"nome\": \"  Maria  \", \"cidade\": \"Cabixi\", \"estado\": \"RO\", \"cliente\": 1}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.erros", hasSize(0)));
        Long id = jdbc.queryForObject("SELECT id FROM entidade", Long.class);
        // Without a supplied code, the stored codigo is the generated id written as text; the name
        // is stored trimmed.
        assertEquals(String.valueOf(id), jdbc.queryForObject("SELECT codigo FROM entidade", String.class));
        assertEquals("Maria", jdbc.queryForObject("SELECT nome FROM entidade", String.class));
    }

    @Test
    void inclusaoComErroNaoGrava() throws Exception {
        // A missing nome is rejected with IMP01 and nothing is stored. Below, a body without the
        // entidade envelope gets a different message.
        enviar(false, "{\"codigo\": \"C1\", \"razaoSocial\": \"Sem nome\"}")
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("IMP01 - Linha 0: o campo Nome da tabela Entidades é obrigatório."));
        assertEquals(0, contar());
        mvc.perform(post(URL).contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("O objeto principal não foi informado, por favor verifique os dados enviados."));
    }

    @Test
    void alteraLeEExclui() throws Exception {
        // codigoGerado echoes the code the client supplied.
        enviar(false, "{\"codigo\": \"C1\", \"nome\": \"Maria\", \"cliente\": 1}").andExpect(jsonPath("$.codigoGerado").value("C1"));
        enviar(true, "{\"codigo\": \"C1\", \"nome\": \"Maria Souza\", \"fornecedor\": 1}").andExpect(status().isOk());
        enviar(true, "{\"codigo\": \"C9\", \"nome\": \"Ninguém\"}")
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("API07 - ENTIDADE com codigo 'C9' não encontrado."));
        // cliente reads back 0 after an update that omitted it, so an update does not keep flags
        // from the earlier insert. The campos field is absent from the read.
        mvc.perform(get(URL + "/C1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.nome").value("Maria Souza"))
                .andExpect(jsonPath("$.cliente").value(0))
                .andExpect(jsonPath("$.fornecedor").value(1))
                .andExpect(jsonPath("$.campos").doesNotExist());
        // Unknown codes fail on read and on delete; the delete error comes back as plain text.
        mvc.perform(get(URL + "/C9")).andExpect(status().isUnprocessableEntity());
        mvc.perform(delete(URL + "/C9"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("API07 - ENTIDADE com codigo 'C9' não encontrado."));
        mvc.perform(delete(URL + "/C1")).andExpect(status().isOk());
        assertEquals(0, contar());
    }

    @Test
    void listaPesquisaEPorAlteracao() throws Exception {
        enviar(false, "{\"codigo\": \"A\", \"nome\": \"Ana\", \"cidade\": \"Cacoal\", \"cliente\": 1}");
        enviar(false, "{\"codigo\": \"B\", \"nome\": \"Bruno\", \"cidade\": \"Cabixi\", \"fornecedor\": 1}");
        enviar(false, "{\"codigo\": \"C\", \"nome\": \"Carla\", \"estado\": \"CA\", \"cliente\": 1}");
        // Sets currenttimemillis to 100, 200 and 300 for A, B and C, the values the por-alteracao
        // query compares against ponteiro.
        jdbc.update("UPDATE entidade SET currenttimemillis = CASE codigo WHEN 'A' THEN 100 WHEN 'B' THEN 200 ELSE 300 END");
        // cliente=1 matches A and C. Offset 1 with limit 1 skips A and returns only C.
        mvc.perform(get(URL).param("cliente", "1").param("limit", "1").param("offset", "1"))
                .andExpect(jsonPath("$[*].codigo").value(contains("C")));
        // nome.like r matches Bruno and Carla but not Ana.
        mvc.perform(get(URL).param("nome.like", "r"))
                .andExpect(jsonPath("$[*].codigo").value(contains("B", "C")));
        // An unknown filter field such as apelido is rejected with 422.
        mvc.perform(get(URL).param("apelido", "x")).andExpect(status().isUnprocessableEntity());
        // ca matches Cacoal and Carla, and the upper-case C does not stop the match. B, a supplier
        // whose city is Cabixi, is dropped only by the CLIENTE type filter.
        mvc.perform(get(URL + "/search").param("searchParam", "ca").param("tipoEntidade", "CLIENTE"))
                .andExpect(jsonPath("$[*].codigo").value(contains("A", "C")));
        mvc.perform(get(URL + "/search").param("searchParam", "ca"))
                .andExpect(jsonPath("$[*].codigo").value(contains("A", "B", "C")));
        // B, with exactly 200, is excluded, so only rows changed after the pointer are returned.
        mvc.perform(get(URL + "/por-alteracao").param("ponteiro", "200"))
                .andExpect(jsonPath("$[*].codigo").value(contains("C")));
    }
}
