/*
 * Tests the stock-balance endpoints, both v1 and v2, through MockMvc: balance reads with and
 * without location, branch or change pointer, balance imports, the per-product balance lookup and
 * the dated movement summary. preparar builds the fixture described on the class before each test.
 * It records the ids of branch '1' and location L1 in fields that movimento and the per-product
 * test reuse. apagar deletes the created DAVs, items, movements, locations, variations and
 * products, but leaves the branch rows in place.
 */
package br.telnerio.api.publicapi.importacao.produto.saldoestoque;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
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

/**
 * Fixture: P1 has 10 in and 3 out with no location, 4 in at location L1 and a cancelled 100 in,
 * so its balance is 11 (4 at L1); open orders take 2 more (a billed and a cancelled order do not
 * count), so the expected balance is 9 (2 at L1). P2 has 5 in its variation 101.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class SaldoEstoqueApiControllerTest {

    private static final String URL = "/public-api/";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Set in preparar before any test runs: principal holds the id of branch '1' and local holds
     * the id of location L1.
     */
    private long principal;
    private long local;

    @BeforeEach
    void preparar() {
        principal = jdbc.queryForObject("SELECT id FROM filial WHERE codigo = '1'", Long.class);
        jdbc.update("INSERT INTO localestoque (codigo, descricao) VALUES ('L1', 'Depósito')");
        // Reading the id without a WHERE clause requires localestoque to hold only L1.
        local = jdbc.queryForObject("SELECT id FROM localestoque", Long.class);
        jdbc.update("INSERT INTO produto (codigo, nome, possuivariacao) VALUES ('P1', 'Arroz', 0), ('P2', 'Camiseta', 1)");
        long p1 = id("P1");
        long p2 = id("P2");
        // Arguments are product, location (null means none), variation, quantity in and quantity
        // out as text, the cancelled flag and currenttimemillis. All four movements share one
        // date.
        movimento(p1, null, 0, "10", "3", 0, 100);
        movimento(p1, local, 0, "4", "0", 0, 100);
        movimento(p1, null, 0, "100", "0", 1, 100);
        movimento(p2, null, 101, "5", "0", 0, 50);
        jdbc.update("INSERT INTO variacao (idproduto, tipo, ordem, descricao) VALUES (?, 3, 101, 'Azul/P'), (?, 3, 102, 'Azul/M')", p2, p2);
        // Three DAVs on the main branch: one open, one billed and one cancelled.
        jdbc.update("INSERT INTO dav (idfilial, faturado, cancelado) VALUES (?, 0, 0), (?, 1, 0), (?, 0, 1)", principal, principal, principal);
        // Each DAV gets one P1 item, and its quantity is chosen by status: 50 if billed, 30 if
        // cancelled, otherwise 2.
        jdbc.update("INSERT INTO davitem (iddav, idproduto, quantidade) SELECT d.id, ?, CASE WHEN d.faturado = 1 THEN 50 WHEN d.cancelado = 1 THEN 30 ELSE 2 END FROM dav d", p1);
    }

    @AfterEach
    void apagar() {
        for (String tabela : new String[]{"davitem", "dav", "movimentoestoque", "localestoque", "variacao", "produto"}) {
            jdbc.update("DELETE FROM " + tabela);
        }
    }

    private long id(String codigo) {
        return jdbc.queryForObject("SELECT id FROM produto WHERE codigo = ?", Long.class, codigo);
    }

    /**
     * Every movement goes to the main branch.
     */
    private void movimento(long idProduto, Long idLocal, int variacao, String entrada, String saida, int cancelado, long currentTimeMillis) {
        jdbc.update("INSERT INTO movimentoestoque (idfilial, idproduto, idlocalestoque, variacao, data, quantidadeentrada, quantidadesaida, cancelado, currenttimemillis)"
                + " VALUES (?, ?, ?, ?, DATE '2026-03-10', ?, ?, ?, ?)", principal, idProduto, idLocal, variacao, entrada, saida, cancelado, currentTimeMillis);
    }

    private ResultActions importar(String versao, String saldo) throws Exception {
        return mvc.perform(post(URL + versao + "/saldo-estoque").contentType(MediaType.APPLICATION_JSON).content("{\"saldoEstoque\": " + saldo + "}"));
    }

    @Test
    void saldoESaldoPrevistoSomamMovimentosEDescontamPedidosEmAberto() throws Exception {
        mvc.perform(get(URL + "v2/saldo-estoque").param("produto", "P1"))
                .andExpect(jsonPath("$[0].produto").value("P1"))
                .andExpect(jsonPath("$[0].saldo").value(11.0))
                .andExpect(jsonPath("$[0].saldoPrevisto").value(9.0));
        // The open order's 2 is subtracted from the L1 balance too, giving 4 − 2 = 2.
        mvc.perform(get(URL + "v2/saldo-estoque").param("produto", "P1").param("localestoque", "L1").param("filial", "1"))
                .andExpect(jsonPath("$[0].saldo").value(4.0))
                .andExpect(jsonPath("$[0].saldoPrevisto").value(2.0));
        // v1 returns the expected balance alone, as plain text with six decimal places.
        mvc.perform(get(URL + "v1/saldo-estoque").param("produto", "P1")).andExpect(content().string("9.000000"));
        mvc.perform(get(URL + "v1/saldo-estoque").param("produto", "P1").param("localestoque", "L1")).andExpect(content().string("2.000000"));
        // For a product with variations, v1 lists each variation; 102 has no movement and shows 0.
        mvc.perform(get(URL + "v1/saldo-estoque").param("produto", "P2"))
                .andExpect(jsonPath("$[*].variacao").value(contains(101, 102)))
                .andExpect(jsonPath("$[*].quantidade").value(contains(5.0, 0)));
        mvc.perform(get(URL + "v1/saldo-estoque").param("produto", "P9"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("API42 - Produto não encontrado"));
        // P1's movements carry 100, which is above the pointer 60; P2's carry 50, which is below
        // it. With no filter at all, the result is empty.
        mvc.perform(get(URL + "v2/saldo-estoque").param("currenttimemillis", "60"))
                .andExpect(jsonPath("$[*].produto").value(contains("P1")));
        mvc.perform(get(URL + "v2/saldo-estoque")).andExpect(jsonPath("$", hasSize(0)));
        // a variation's expected balance is the variation's own, with or without currenttimemillis
        mvc.perform(get(URL + "v2/saldo-estoque").param("produto", "P2").param("variacao", "101"))
                .andExpect(jsonPath("$[0].saldo").value(5.0))
                .andExpect(jsonPath("$[0].saldoPrevisto").value(5.0));
        // Pointer 40 takes in both products; the P2 entry still shows the variation's own expected
        // balance.
        mvc.perform(get(URL + "v2/saldo-estoque").param("currenttimemillis", "40").param("variacao", "101"))
                .andExpect(jsonPath("$[?(@.produto == 'P2')].saldoPrevisto").value(contains(5.0)));
    }

    @Test
    void saldoImportadoViraMovimentoEApareceNoEstoque() throws Exception {
        // The later readings of 17 and 1 match the imports setting balances, not adding to them:
        // P1 is set to 20 overall, then L1 goes from 4 to 1, which removes 3.
        importar("v1", "{\"produto\": \"P1\", \"saldo\": 20}").andExpect(status().isOk());
        importar("v2", "{\"produto\": \"P1\", \"filial\": \"1\", \"localEstoque\": \"L1\", \"saldo\": 1}").andExpect(status().isOk());
        // An unknown location code rejects the import with API07.
        importar("v2", "{\"produto\": \"P1\", \"localEstoque\": \"L9\", \"saldo\": 1}")
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("API07 - LOCAL DE ESTOQUE com codigo 'L9' não encontrado."));
        // Sets variation 102 of P2 to 7, which shows in the variation listing below next to 101's
        // 5.
        importar("v2", "{\"produto\": \"P2\", \"variacao\": 102, \"saldo\": 7}").andExpect(status().isOk());
        mvc.perform(get(URL + "v2/saldo-estoque").param("produto", "P1"))
                .andExpect(jsonPath("$[0].saldo").value(17.0));
        mvc.perform(get(URL + "v2/saldo-estoque").param("produto", "P1").param("localestoque", "L1"))
                .andExpect(jsonPath("$[0].saldo").value(1.0));
        mvc.perform(get(URL + "v1/saldo-estoque/variacao").param("produto", "P2"))
                .andExpect(jsonPath("$[*].codigo").value(contains(101, 102)))
                .andExpect(jsonPath("$[*].variacao").value(contains("Azul/P", "Azul/M")))
                .andExpect(jsonPath("$[*].saldo").value(contains(5.0, 7.0)));
        mvc.perform(get(URL + "v2/saldo-estoque/variacao").param("produto", "P9"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("API44 - Produto não encontrado."));
    }

    @Test
    void leituraDeSaldoPorCodigoRecusada() throws Exception {
        // Reading a balance by a code in the path is always refused with API26.
        mvc.perform(get(URL + "v1/saldo-estoque/123"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("API26 - Operação não permitida para saldo de estoque."));
    }

    @Test
    void saldoPorProdutoNaSessaoDoChamador() throws Exception {
        // This endpoint takes the location's numeric id, not its code. saldoTotal is the 11 across
        // all locations, while saldo and saldoPrevisto cover L1 only.
        mvc.perform(get(URL + "v2/saldo-estoque/por-produto").param("codigoProduto", "P1").param("idLocalEstoque", String.valueOf(local)))
                .andExpect(jsonPath("$.saldo").value(4.0))
                .andExpect(jsonPath("$.saldoPrevisto").value(2.0))
                .andExpect(jsonPath("$.saldoTotal").value(11.0));
        mvc.perform(get(URL + "v2/saldo-estoque/por-produto").param("codigoProduto", "P9").param("idLocalEstoque", String.valueOf(local)))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("API44 - Produto não encontrado."));
    }

    @Test
    void movimentacaoSomadaPorFilialProdutoELocalSoComFiltroDeData() throws Exception {
        // A request without any data filter is rejected.
        mvc.perform(get(URL + "v2/movimentacao-estoque"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("A data é um filtro obrigatório."));
        // Movements are summed per location: L1 shows 4 in, and no location shows 10 in and 3 out,
        // leaving out the cancelled 100. Only two P1 rows are listed.
        mvc.perform(get(URL + "v2/movimentacao-estoque").param("data.ge", "2026-03-01").param("data.le", "2026-03-31"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[*].codigoProduto").value(contains("P1", "P1")))
                .andExpect(jsonPath("$[?(@.codigoLocalEstoque == 'L1')].quantidadeEntrada").value(contains(4.0)))
                .andExpect(jsonPath("$[?(@.codigoLocalEstoque == null)].quantidadeEntrada").value(contains(10.0)))
                .andExpect(jsonPath("$[?(@.codigoLocalEstoque == null)].quantidadeSaida").value(contains(3.0)));
        // data.gt set to the day that every fixture movement carries returns nothing, so gt
        // excludes that day.
        mvc.perform(get(URL + "v2/movimentacao-estoque").param("data.gt", "2026-03-10")).andExpect(jsonPath("$", hasSize(0)));
    }
}
