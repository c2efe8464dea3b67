/*
 * Tests the product-related public API resources under /public-api/v1/ (produtos, eans,
 * embalagens, variacoes) through MockMvc. enviar wraps each body in the envelope key the resource
 * expects and chooses PUT or POST, while produto inserts bare product rows straight into the
 * database for tests that need one to exist. apagar clears every product-related table and every
 * branch except code '1' after each test. The tests check nested prices, costs, tags and
 * attributes, feature-gated barcodes, packaging by type, variation batches that are
 * all-or-nothing, and variation stock balances.
 */
package br.telnerio.api.publicapi.importacao.produto;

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


import java.util.List;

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
class ProdutoApiControllerTest {

    private static final String URL = "/public-api/v1/";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @AfterEach
    void apagar() {
        // Runs in the listed order after every test; branch rows other than '1' are removed below,
        // so branches inserted by a test do not carry over while branch '1' stays.
        for (String tabela : new String[]{"funcionalidade", "movimentoestoque", "variacao", "embalagem", "produtoean", "produtoatributo", "produtotag", "produtocusto", "produtopreco", "produto", "beneficiofiscal"}) {
            jdbc.update("DELETE FROM " + tabela);
        }
        jdbc.update("DELETE FROM filial WHERE codigo <> '1'");
    }

    /**
     * The envelope key differs per resource: produto, produtoEan, embalagem or variacao.
     */
    private ResultActions enviar(boolean alterar, String recurso, String envelope, String corpo) throws Exception {
        return mvc.perform((alterar ? put(URL + recurso) : post(URL + recurso)).contentType(MediaType.APPLICATION_JSON)
                .content("{\"" + envelope + "\": " + corpo + "}"));
    }

    /**
     * Bypasses the API; the name is always "Produto " followed by the code.
     */
    private void produto(String codigo) {
        jdbc.update("INSERT INTO produto (codigo, nome) VALUES (?, ?)", codigo, "Produto " + codigo);
    }

    /**
     * The query must return a single string column.
     */
    private List<String> linhas(String sql) {
        return jdbc.queryForList(sql, String.class);
    }

    @Test
    void gravaLeEListaProdutoComPrecosCustosTagsEAtributos() throws Exception {
        // Branch 2 and benefit SP001 must exist before the product post refers to them.
        jdbc.update("INSERT INTO filial (codigo, nome) VALUES ('2', 'Filial dois')");
        jdbc.update("INSERT INTO beneficiofiscal (codigo, descricao) VALUES ('SP001', 'Isenção')");
        enviar(false, "produtos", "produto", "{\"codigo\": \"1358\", \"nome\": \"Camiseta\", \"preco\": 83.99, \"possuiVariacao\": 1,"
                + " \"codigoBeneficioFiscalPDV\": \"SP001\", \"motivoDesoneracaoIcmsPDV\": 9,"
                + " \"precos\": [{\"filial\": \"2\", \"preco\": 79.9, \"pautasPreco\": [{\"pauta\": \"ATAC\", \"preco\": 70}]}],"
                + " \"pautasPreco\": [{\"pauta\": \"VAREJO\", \"preco\": 85}],"
                + " \"custos\": [{\"codigoFilial\": \"2\", \"custoProduto\": 40, \"custoMedio\": 41}],"
                + " \"tags\": [{\"nome\": \"verão\"}], \"atributos\": [{\"nome\": \"Cor\", \"valor\": \"Azul\"}]}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.erros", hasSize(0)));
        // Each row joins branch code, pauta and price, with an empty branch when none is linked.
        // The branch price is stored with an empty pauta, its nested ATAC pauta keeps branch 2,
        // the product-level VAREJO pauta has no branch, and the top-level preco 83.99 adds no row
        // here.
        assertEquals(List.of("2//79.900000", "2/ATAC/70.000000", "/VAREJO/85.000000"), linhas(
                "SELECT COALESCE(f.codigo, '') || '/' || p.pauta || '/' || p.preco FROM produtopreco p LEFT JOIN filial f ON f.id = p.idfilial ORDER BY p.id"));
        assertEquals(List.of("verão"), linhas("SELECT nome FROM produtotag"));
        assertEquals(List.of("Cor=Azul"), linhas("SELECT nome || '=' || valor FROM produtoatributo"));

        // The read returns the benefit's description and the branch name, looked up from their
        // codes.
        mvc.perform(get(URL + "produtos/1358"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.nome").value("Camiseta"))
                .andExpect(jsonPath("$.possuiVariacao").value(1))
                .andExpect(jsonPath("$.codigoBeneficioFiscalPDV").value("SP001"))
                .andExpect(jsonPath("$.descricaoBeneficioFiscalPDV").value("Isenção"))
                .andExpect(jsonPath("$.motivoDesoneracaoIcmsPDV").value(9))
                .andExpect(jsonPath("$.precos[*].filial").value(contains("2")))
                .andExpect(jsonPath("$.precos[0].preco").value(79.9))
                .andExpect(jsonPath("$.custos[0].nomeFilial").value("Filial dois"))
                .andExpect(jsonPath("$.custos[0].custoMedio").value(41));
        // This update sends neither costs nor prices; the listing below still shows one cost row.
        enviar(true, "produtos", "produto", "{\"codigo\": \"1358\", \"nome\": \"Camiseta polo\", \"kit\": 1}").andExpect(status().isOk());
        // PUT with a code that does not exist fails with API07 rather than creating the product.
        enviar(true, "produtos", "produto", "{\"codigo\": \"9\", \"nome\": \"Nada\"}")
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("API07 - PRODUTO com codigo '9' não encontrado."));
        // An unknown branch inside precos rejects the whole product, so only 1358 remains in the
        // table.
        enviar(false, "produtos", "produto", "{\"codigo\": \"1023\", \"nome\": \"Boné\", \"precos\": [{\"filial\": \"7\", \"preco\": 1}]}")
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("API07 - FILIAL com codigo '7' não encontrado."));
        assertEquals(1, linhas("SELECT codigo FROM produto").size());

        // nome.like polo finds the renamed product, confirming that the update above stored the
        // new name and kit 1.
        mvc.perform(get(URL + "produtos").param("nome.like", "polo"))
                .andExpect(jsonPath("$[*].codigo").value(contains("1358")))
                .andExpect(jsonPath("$[0].kit").value(1))
                .andExpect(jsonPath("$[0].custos", hasSize(1)));
        // Deleting this product is refused with 422.
        mvc.perform(delete(URL + "produtos/1358")).andExpect(status().isUnprocessableEntity());

        // aliquotaFcp 2.5 reads back unchanged, while a 16-digit integer part is rejected because
        // the limit is 9 integer digits.
        enviar(false, "produtos", "produto", "{\"codigo\": \"P78\", \"nome\": \"Caneca\", \"aliquotaFcp\": 2.5}").andExpect(status().isOk());
        mvc.perform(get(URL + "produtos/P78")).andExpect(jsonPath("$.aliquotaFcp").value(2.5));
        enviar(false, "produtos", "produto", "{\"codigo\": \"P79\", \"nome\": \"Caneca\", \"aliquotaFcp\": 1234567890123456}")
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("A quantidade de numeros inteiros do campo Alíquota FCP da tabela Produtos é maior que 9"));
    }

    @Test
    void codigoDeBarrasSoComMultiplosCodigosLigado() throws Exception {
        produto("1358");
        String ean = "{\"produto\": \"1358\", \"ean\": \"7891234567895\"}";
        // Posting the barcode fails while no active MULTIPLOS_CODIGOS_BARRAS row exists in
        // funcionalidade.
        enviar(false, "eans", "produtoEan", ean)
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("A funcionalidade de 'MULTIPLOS_CODIGOS_BARRAS' está desabilitada. Verifique!"));
        jdbc.update("INSERT INTO funcionalidade (nome, ativa) VALUES ('MULTIPLOS_CODIGOS_BARRAS', 1)");
        enviar(false, "eans", "produtoEan", ean).andExpect(status().isOk());
        // Once the feature is on, POST succeeds, but PUT with the same body returns 422.
        enviar(true, "eans", "produtoEan", ean).andExpect(status().isUnprocessableEntity());
        mvc.perform(get(URL + "eans/7891234567895"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.produto").value("1358"));
        // An unknown barcode gives a plain-text API08 body.
        mvc.perform(delete(URL + "eans/000"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("API08 - Código de barras não encontrado"));
        mvc.perform(delete(URL + "eans/7891234567895")).andExpect(status().isOk());
        assertEquals(0, linhas("SELECT ean FROM produtoean").size());
    }

    @Test
    void embalagensPorProdutoETipo() throws Exception {
        produto("1358");
        // Two packages for the same product, with types 1 and 2.
        enviar(false, "embalagens", "embalagem", "{\"produto\": \"1358\", \"tipoEmbalagem\": 1, \"ean\": \"17891\", \"quantidade\": 12}").andExpect(status().isOk());
        enviar(false, "embalagens", "embalagem", "{\"produto\": \"1358\", \"tipoEmbalagem\": 2, \"ean\": \"27891\", \"quantidade\": 6}").andExpect(status().isOk());
        // Sending type 1 with barcode 17891 again changes its quantity to 24.
        enviar(true, "embalagens", "embalagem", "{\"produto\": \"1358\", \"tipoEmbalagem\": 1, \"ean\": \"17891\", \"quantidade\": 24}").andExpect(status().isOk());
        // The error names the barcode and the product, which is the pair the failed lookup used.
        enviar(true, "embalagens", "embalagem", "{\"produto\": \"1358\", \"ean\": \"999\"}")
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.erros[0]").value("API07 - EMBALAGEM com código de barras '999' no produto '1358' não encontrado."));
        // tipos=1 returns only the type 1 package with its updated quantity. Without tipos, both
        // come back in insertion order.
        mvc.perform(get(URL + "embalagens/por-produto").param("codigoProduto", "1358").param("tipos", "1"))
                .andExpect(jsonPath("$[*].ean").value(contains("17891")))
                .andExpect(jsonPath("$[0].quantidade").value(24));
        mvc.perform(get(URL + "embalagens/por-produto").param("codigoProduto", "1358"))
                .andExpect(jsonPath("$[*].ean").value(contains("17891", "27891")));
    }

    @Test
    void variacoesGravadasLidasEImportadasTudoOuNada() throws Exception {
        produto("1358");
        // Record type 3 with variacao "2" is stored, renamed to Azul/M, and a PUT for the missing
        // variacao "5" is rejected.
        enviar(false, "variacoes", "variacao", "{\"produto\": \"1358\", \"tipoRegistro\": 3, \"variacao\": \"2\", \"descricao\": \"Azul\"}").andExpect(status().isOk());
        enviar(true, "variacoes", "variacao", "{\"produto\": \"1358\", \"tipoRegistro\": 3, \"variacao\": \"2\", \"descricao\": \"Azul/M\"}").andExpect(status().isOk());
        enviar(true, "variacoes", "variacao", "{\"produto\": \"1358\", \"tipoRegistro\": 3, \"variacao\": \"5\", \"descricao\": \"X\"}").andExpect(status().isUnprocessableEntity());
        // One type 1 record (a line) and two type 2 records (columns); the balance grid below
        // returns them as linhas and colunas.
        String linhasEColunas = "{\"produto\": \"1358\", \"tipoRegistro\": 1, \"variacao\": \"1\", \"descricao\": \"Azul\"},"
                + " {\"produto\": \"1358\", \"tipoRegistro\": 2, \"variacao\": \"1\", \"descricao\": \"P\"},"
                + " {\"produto\": \"1358\", \"tipoRegistro\": 2, \"variacao\": \"2\", \"descricao\": \"M\"}";
        // The fourth record names unknown product 9. The check below shows none of the three valid
        // records were stored either.
        mvc.perform(post(URL + "variacoes/importar").contentType(MediaType.APPLICATION_JSON)
                        .content("[" + linhasEColunas + ", {\"produto\": \"9\", \"tipoRegistro\": 1, \"variacao\": \"2\", \"descricao\": \"Preto\"}]"))
                .andExpect(jsonPath("$.erros[0]").value("API07 - PRODUTO com codigo '9' não encontrado."));
        assertEquals(List.of("Azul/M"), linhas("SELECT descricao FROM variacao"));
        mvc.perform(post(URL + "variacoes/importar").contentType(MediaType.APPLICATION_JSON).content("[" + linhasEColunas + "]"))
                .andExpect(jsonPath("$.erros", hasSize(0)));
        // Four rows: the earlier Azul/M plus the three imported records.
        assertEquals(4, linhas("SELECT descricao FROM variacao").size());

        // With only produto given, the list holds just the type 3 record, not the imported line
        // and column records.
        mvc.perform(get(URL + "variacoes").param("produto", "1358"))
                .andExpect(jsonPath("$[*].variacao").value(contains("2")))
                .andExpect(jsonPath("$[0].descricao").value("Azul/M"));
        mvc.perform(get(URL + "variacoes").param("tipoRegistro", "2"))
                .andExpect(jsonPath("$[*].descricao").value(contains("P", "M")));
        // An unknown product gives a plain-text API90 body.
        mvc.perform(get(URL + "variacoes").param("produto", "9"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("API90 - Produto não encontrado para a busca das variações."));

        // Cross-joins every branch and product row with two pairs, giving entry 5 for variation 2
        // and entry 3 for variation 1.
        jdbc.update("INSERT INTO movimentoestoque (idfilial, idproduto, variacao, quantidadeentrada, quantidadesaida)"
                + " SELECT f.id, p.id, v.variacao, v.entrada, 0 FROM filial f, produto p, (VALUES (2, 5), (1, 3)) AS v (variacao, entrada)");
        // Line Azul with columns P and M gives Azul/P on variation 1 with balance 3, and Azul/M on
        // variation 2 with balance 5.
        mvc.perform(get(URL + "variacoes/busca-variacao-com-saldo").param("codigoProduto", "1358").param("idLocalEstoque", "0"))
                .andExpect(jsonPath("$.linhas[*].descricao").value(contains("Azul")))
                .andExpect(jsonPath("$.colunas[*].descricao").value(contains("P", "M")))
                .andExpect(jsonPath("$.variacoesSaldo[*].descVariacao").value(contains("Azul/P", "Azul/M")))
                .andExpect(jsonPath("$.variacoesSaldo[*].saldo").value(contains(3.0, 5.0)));
    }
}
