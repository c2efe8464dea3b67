/*
 * Checks the v2 sale-item listing, which joins invoice items with their client, product, size
 * variations and originating DAV. The single test seeds one client and one product with two
 * variations, plus two invoices: 100 has a variation string and a DAV origin, and 101 has neither.
 * It then reads both invoices by the documento filter and finishes with an unknown filter name.
 * apagar empties the listed tables after the test.
 */
package br.telnerio.api.publicapi.importacao.vendaitem;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class VendaItemApiControllerTest {

    private static final String URL = "/public-api/v2/venda-item";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @AfterEach
    void apagar() {
        // The table names are fixed literals, so concatenating them into the DELETE only chooses
        // which table to clear.
        for (String tabela : new String[]{"notafiscal", "dav", "variacao", "produto", "entidade"}) {
            jdbc.update("DELETE FROM " + tabela);
        }
    }

    @Test
    void listaItensComVariacoesEDavDeOrigem() throws Exception {
        jdbc.update("INSERT INTO entidade (codigo, nome) VALUES ('C1', 'Ana')");
        jdbc.update("INSERT INTO produto (codigo, nome) VALUES ('A10', 'Camiseta')");
        // The cross join with a VALUES list gives the one product two variations of type 3: order
        // 1 "P" and order 3 "G".
        jdbc.update("INSERT INTO variacao (idproduto, tipo, ordem, descricao) SELECT id, 3, o, d FROM produto,"
                + " (VALUES (1, 'P'), (3, 'G')) AS v (o, d)");
        jdbc.update("INSERT INTO dav (codigo, tipodocumento, idfilial) VALUES ('D7', 6, 1)");
        // Both invoices belong to the single client, whose id comes from the subquery.
        jdbc.update("INSERT INTO notafiscal (documento, idcliente, idfilial) SELECT n, (SELECT id FROM entidade), 1 FROM (VALUES ('100'), ('101')) AS t (n)");
        // Only invoice 100 gets a link (origem 18) to DAV D7, which makes the two invoices differ
        // in codigoDavOrigem and tipoDavOrigem.
        jdbc.update("INSERT INTO notafiscalorigem (idnotafiscal, origem, iddav) SELECT id, 18, (SELECT id FROM dav) FROM notafiscal WHERE documento = '100'");
        // The cross join of 2 invoices × 1 product gives one item per invoice, each with quantity
        // 3 and total 60. Only invoice 100 gets "1=2;2=5;3=1". The expectations map order 1 to P
        // with quantity 2 and order 3 to G with quantity 1. The entry for order 2 has no variation
        // row and does not appear in the list.
        jdbc.update("INSERT INTO notafiscalitem (idnotafiscal, idproduto, quantidade, total, variacoes)"
                + " SELECT n.id, p.id, 3, 60, CASE n.documento WHEN '100' THEN '1=2;2=5;3=1' ELSE NULL END FROM notafiscal n, produto p");

        mvc.perform(get(URL).param("documento", "100"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[0].codigoCliente").value("C1"))
                .andExpect(jsonPath("$[0].codigoProduto").value("A10"))
                .andExpect(jsonPath("$[0].valorTotal").value(60.0))
                .andExpect(jsonPath("$[0].variacoes[*].descricao").value(contains("P", "G")))
                .andExpect(jsonPath("$[0].variacoes[*].quantidade").value(contains(2, 1)))
                .andExpect(jsonPath("$[0].codigoDavOrigem").value("D7"))
                .andExpect(jsonPath("$[0].tipoDavOrigem").value(6));
        // Invoice 101 has a null variation string and no origin row, so both fields are left out
        // of the JSON instead of being sent as null or empty.
        mvc.perform(get(URL).param("documento", "101"))
                .andExpect(jsonPath("$[0].variacoes").doesNotExist())
                .andExpect(jsonPath("$[0].codigoDavOrigem").doesNotExist());
        // A query parameter the endpoint does not accept gives 422, not an empty list.
        mvc.perform(get(URL).param("naoExiste", "1"))
                .andExpect(status().isUnprocessableEntity());
    }
}
