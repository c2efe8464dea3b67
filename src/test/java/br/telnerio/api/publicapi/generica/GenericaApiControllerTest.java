/*
 * Checks the generic read-only public API under the commons path against the test profile's
 * database. Each test sees four cities inserted by inserirCidades and deleted again afterwards. It
 * reads them back by listing, id lookup and query-string filters written as column or
 * column.operator, while limit and offset page the results, which come in insertion order. Writes,
 * unknown or unpublished endpoints and bad filters are refused with HTTP 422 and an error text in
 * erros, checked through erro.
 */
package br.telnerio.api.publicapi.generica;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class GenericaApiControllerTest {

    private static final String URL = "/public-api/v1/commons/";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void inserirCidades() {
        // City, state, timestamp: CABIXI 1/10, ARIQUEMES 1/20, RIO BRANCO 2/30, CACOAL 1/40; every
        // filter expectation below is worked out from these values.
        jdbc.update("INSERT INTO cidade (nome, idestado, currenttimemillis) VALUES ('CABIXI', 1, 10), ('ARIQUEMES', 1, 20), ('RIO BRANCO', 2, 30), ('CACOAL', 1, 40)");
    }

    @AfterEach
    void apagarCidades() {
        jdbc.update("DELETE FROM cidade");
    }

    /**
     * Asserts status 422 and the first entry of erros, then returns the actions so more
     * expectations can be chained, as recusaEscrita does.
     */
    private ResultActions erro(ResultActions resultado, String mensagem) throws Exception {
        return resultado.andExpect(status().isUnprocessableEntity()).andExpect(jsonPath("$.erros[0]").value(mensagem));
    }

    @Test
    void listaEstadosComColunasPublicadasEmOrdem() throws Exception {
        // keys() checks that the published columns come out in this order.
        mvc.perform(get(URL + "estado"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(27)))
                .andExpect(jsonPath("$[19].codigo").value("SP"))
                .andExpect(jsonPath("$[0].keys()").value(contains("id", "codigo", "nome", "currenttimemillis")));
    }

    @Test
    void filtraCidadePorNomeEPagina() throws Exception {
        mvc.perform(get(URL + "cidade").param("nome", "CABIXI"))
                .andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].nome").value("CABIXI"))
                .andExpect(jsonPath("$[0].idestado").value(1))
                .andExpect(jsonPath("$[0].currenttimemillis").value(10));
        // offset 1 skips CABIXI and limit 2 keeps the next two.
        mvc.perform(get(URL + "cidade").param("limit", "2").param("offset", "1"))
                .andExpect(jsonPath("$[*].nome").value(contains("ARIQUEMES", "RIO BRANCO")));
    }

    @Test
    void leEstadoPorId() throws Exception {
        // A lookup by id still returns an array, here holding one state.
        mvc.perform(get(URL + "estado/2"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].codigo").value("AC"));
        // A non-numeric id is refused with API98.
        erro(mvc.perform(get(URL + "estado/x")), "API98 - Parâmetro incorreto.");
    }

    @Test
    void recusaEndpointDesconhecidoOuNaoPublicado() throws Exception {
        erro(mvc.perform(get(URL + "naoexiste")), "API97 - Não encontrou o relacionamento no dicionário.");
        // filial gets the same API97 as a name that doesn't exist at all.
        erro(mvc.perform(get(URL + "filial")), "API97 - Não encontrou o relacionamento no dicionário.");
    }

    @Test
    void recusaEscrita() throws Exception {
        erro(mvc.perform(post(URL + "estado")), "Operação não permitida.");
        erro(mvc.perform(put(URL + "estado")), "Operação não permitida.");
        // DELETE also carries a hint in mensagens.
        erro(mvc.perform(delete(URL + "estado")), "Operação não permitida.")
                .andExpect(jsonPath("$.mensagens[0]").value("Verifique a documentação."));
    }

    @Test
    void combinaFiltrosSimplesECondicoesExplicitas() throws Exception {
        // State 1 gives CABIXI, ARIQUEMES and CACOAL; like 'ca' keeps CABIXI and CACOAL despite
        // the lower case; ne 40 then drops CACOAL.
        mvc.perform(get(URL + "cidade").param("idestado", "1").param("nome.like", "ca").param("currenttimemillis.ne", "40"))
                .andExpect(jsonPath("$[*].nome").value(contains("CABIXI")));
        // in takes a comma-separated list; both cities pass ge 30 and come in insertion order, RIO
        // BRANCO (30) then CACOAL (40).
        mvc.perform(get(URL + "cidade").param("nome.in", "CACOAL,RIO BRANCO").param("currenttimemillis.ge", "30"))
                .andExpect(jsonPath("$[*].nome").value(contains("RIO BRANCO", "CACOAL")));
        // gt 10 and le 30 keep timestamps 20 and 30; id.lt adds a third condition on another
        // column.
        mvc.perform(get(URL + "cidade").param("currenttimemillis.gt", "10").param("currenttimemillis.le", "30").param("id.lt", "1000"))
                .andExpect(jsonPath("$[*].nome").value(contains("ARIQUEMES", "RIO BRANCO")));
    }

    @Test
    void recusaFiltroEPaginacaoInvalidos() throws Exception {
        // An unknown operator and a name with a semicolon are both refused with API99, which
        // echoes the parameter.
        erro(mvc.perform(get(URL + "cidade").param("nome.xx", "A")), "API99 - Filtro inválido: nome.xx");
        erro(mvc.perform(get(URL + "cidade").param("nome;drop", "A")), "API99 - Filtro inválido: nome;drop");
        // A negative or non-numeric limit or offset gives API100.
        erro(mvc.perform(get(URL + "cidade").param("limit", "-1")), "API100 - O parâmetro limit deve ser um número inteiro positivo.");
        erro(mvc.perform(get(URL + "cidade").param("offset", "x")), "API100 - O parâmetro offset deve ser um número inteiro positivo.");
    }
}
