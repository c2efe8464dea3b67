/*
 * Checks the product lookup endpoints used by the mobile app. Each request goes through ler or
 * enviar, which send "Bearer U1" so that calls act as the seeded user. The endpoints cover product
 * reads by code or barcode, the fuller produto-completo view, label requests, price and
 * shelf-address changes, and the list of products to store on the device. cadastrar seeds two
 * products, with price lists, packages, images and one stock entry for P1. apagar deletes them and
 * resets the branch tax-regime flag, which one test changes in place.
 */
package br.telnerio.api.publicapi.mobile;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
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

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class ConsultaProdutoApiControllerTest {

    /**
     * The trailing slash lets callers pass paths such as "produtos/P1" with no leading slash.
     */
    private static final String URL = "/public-api/v1/consulta-produto/";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void cadastrar() {
        // The code U1 matches the bearer token sent by ler and enviar.
        jdbc.update("INSERT INTO usuario (codigo, nome) VALUES ('U1', 'Ana')");
        jdbc.update("INSERT INTO unidademedida (id, codigo) VALUES (7, 'UN')");
        // P1 has barcode 789 and both tax fields set. The second product's code is "456", which
        // resolveCodigoEanEanAdicionalECodigoGeradoNessaOrdem reuses as a barcode to test which
        // lookup wins.
        jdbc.update("INSERT INTO produto (id, codigo, nome, preco, ean, idunidademedida, tributacaosn, tributacaoespecialnfcesat, caminhoimagem)"
                + " VALUES (1, 'P1', 'Café', 10, '789', 7, 'N', 'T', 'cafe.png'), (2, '456', 'Chá', 4, '111', 7, null, null, null)");
        // Price lists 0 to 4 get prices 11 to 15 for P1, with the list number stored as a string.
        // The expected list is 10, 12, 13, 14, 15. Its first entry is the product's base price of
        // 10, not the stored 11 for list 0.
        for (int pauta = 0; pauta <= 4; pauta++) {
            jdbc.update("INSERT INTO pautapreco (id, nome) VALUES (?, ?)", pauta, "Pauta " + pauta);
            jdbc.update("INSERT INTO produtopreco (idproduto, pauta, preco) VALUES (1, ?, ?)", String.valueOf(pauta), 11 + pauta);
        }
        // The two packages are type 0 with quantity 6 and type 1 with quantity 12. The COMPRA
        // request in produtoCompletoComEmbalagensPedidasESaldo returns only the quantity-12 row.
        jdbc.update("INSERT INTO embalagem (idproduto, tipoembalagem, quantidade) VALUES (1, 0, 6), (1, 1, 12)");
        // The second image has a null path, and the reads list only web.png.
        jdbc.update("INSERT INTO produtoimagem (idproduto, tipoimagem, caminhoimagem) VALUES (1, 2, 'web.png'), (1, 2, null)");
        // A single entry of 5 on the branch with the smallest id makes both saldo and
        // saldoPrevisto 5.
        jdbc.update("INSERT INTO movimentoestoque (idfilial, idproduto, quantidadeentrada) SELECT MIN(id), 1, 5 FROM filial");
    }

    @AfterEach
    void apagar() {
        for (String tabela : new String[]{"funcionalidade", "propriedade", "produtoconsulta", "complementoprodutofilial", "produtoempresa", "produtoimagem", "movimentoestoque",
                "embalagem", "produtoean", "produtopreco", "pautapreco", "produto", "unidademedida", "usuario"}) {
            jdbc.update("DELETE FROM " + tabela);
        }
        // Branch rows are not deleted, so the simplesnacional flag set by the first test has to be
        // reset here, or it would carry into later tests.
        jdbc.update("UPDATE filial SET simplesnacional = 0");
    }

    private ResultActions ler(String caminho) throws Exception {
        return mvc.perform(get(URL + caminho).header("Authorization", "Bearer U1"));
    }

    private ResultActions enviar(String caminho, String corpo) throws Exception {
        return mvc.perform(post(URL + caminho).header("Authorization", "Bearer U1").contentType(MediaType.APPLICATION_JSON).content(corpo));
    }

    @Test
    void consultaProdutoComPautasSaldoEmbalagensImagensETributacaoDoRegime() throws Exception {
        // When the branch is not on simplesnacional, the special NFC-e/SAT tax field is returned
        // and tributacaoSN is null.
        ler("produtos/P1").andExpect(status().isOk())
                .andExpect(jsonPath("$.preco").value(10))
                .andExpect(jsonPath("$.produtoPautaPrecoList[*].preco", contains(10.0, 12.0, 13.0, 14.0, 15.0)))
                .andExpect(jsonPath("$.saldo").value(5))
                .andExpect(jsonPath("$.saldoPrevisto").value(5))
                .andExpect(jsonPath("$.objUnidadeMedida.codigo").value("UN"))
                .andExpect(jsonPath("$.embalagens", hasSize(2)))
                .andExpect(jsonPath("$.imagensProduto[*].caminhoImagem", contains("web.png")))
                .andExpect(jsonPath("$.tributacaoEspecialNfceSat").value("T"))
                .andExpect(jsonPath("$.tributacaoSN").value(nullValue()));
        // Turning the flag on swaps which of the two tax fields is filled.
        jdbc.update("UPDATE filial SET simplesnacional = 1");
        // 789 is P1's barcode, so the lookup also resolves by EAN.
        ler("produtos/789").andExpect(jsonPath("$.codigo").value("P1"))
                .andExpect(jsonPath("$.tributacaoSN").value("N"))
                .andExpect(jsonPath("$.tributacaoEspecialNfceSat").value(nullValue()));
        // Errors come back as a plain-text body holding the code and the message, not as JSON.
        ler("produtos/X9").andExpect(status().isUnprocessableEntity()).andExpect(content().string("COM280003 - Produto não encontrado."));
    }

    @Test
    void resolveCodigoEanEanAdicionalECodigoGeradoNessaOrdem() throws Exception {
        // P1's barcode now equals the second product's code. Asking for 456 returns that product,
        // so a code match is tried before a barcode match.
        jdbc.update("UPDATE produto SET ean = '456' WHERE id = 1");
        jdbc.update("INSERT INTO produtoean (idproduto, ean) VALUES (1, '555')");
        ler("produtos/456").andExpect(jsonPath("$.codigo").value("456"));
        // 555 exists only as an additional barcode in produtoean, and it still resolves to P1.
        ler("produtos/555").andExpect(jsonPath("$.codigo").value("P1"));
        // This generated code resolves to product 456, the last lookup tried by this test.
        ler("produtos/2010000004561").andExpect(jsonPath("$.codigo").value("456"));
        // Once PRODUTO_EMPRESA is active and P1 has no produtoempresa row, the full view refuses
        // the product with COM280200.
        jdbc.update("INSERT INTO funcionalidade (nome, ativa) VALUES ('PRODUTO_EMPRESA', 1)");
        ler("produto-completo?codigoProduto=P1&tipos=VENDA").andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("COM280200 - Produto não pertence à empresa."));
    }

    @Test
    void produtoCompletoComEmbalagensPedidasESaldo() throws Exception {
        // inativo comes back as 0 because the seed never sets it.
        ler("produto-completo?codigoProduto=P1&tipos=COMPRA&carregaSaldoEstoque=true").andExpect(status().isOk())
                .andExpect(jsonPath("$.preco").value(10))
                .andExpect(jsonPath("$.inativo").value(0))
                .andExpect(jsonPath("$.embalagens[*].quantidade", contains(12.0)))
                .andExpect(jsonPath("$.saldo").value(5));
    }

    @Test
    void pedeEtiquetaEAlteraPrecoEEndereco() throws Exception {
        // The endpoint answers with the literal body "true".
        enviar("create", "{\"codigoProduto\": \"P1\", \"eanProduto\": \"789\"}").andExpect(content().string("true"));
        // The requested label carries the numeric id of the user behind the U1 token, read here
        // from the table.
        ler("consulta-etiquetas-solicitadas").andExpect(jsonPath("$[*].ean", contains("789")))
                .andExpect(jsonPath("$[0].idUsuario").value(jdbc.queryForObject("SELECT id FROM usuario", Long.class)));
        enviar("altera-preco", "{\"codigoProduto\": \"P1\", \"precoProduto\": 11.5}").andExpect(content().string("true"));
        enviar("altera-endereco", "{\"codigoProduto\": \"P1\", \"enderecoProduto\": \"A-01\"}").andExpect(content().string("true"));
        // Both the simple read and the full view reflect the new price and address.
        ler("produtos/P1").andExpect(jsonPath("$.preco").value(11.5)).andExpect(jsonPath("$.endereco").value("A-01"));
        ler("produto-completo?codigoProduto=P1&tipos=VENDA").andExpect(jsonPath("$.preco").value(11.5)).andExpect(jsonPath("$.endereco").value("A-01"));
        // After ESTOQUE_PRODUTO_FILIAL is turned on, a second address change still shows up in
        // produto-completo.
        jdbc.update("INSERT INTO funcionalidade (nome, ativa) VALUES ('ESTOQUE_PRODUTO_FILIAL', 1)");
        enviar("altera-endereco", "{\"codigoProduto\": \"P1\", \"enderecoProduto\": \"B-02\"}");
        ler("produto-completo?codigoProduto=P1&tipos=VENDA").andExpect(jsonPath("$.endereco").value("B-02"));
    }

    @Test
    void produtosParaGravarNoAparelhoSoComInativosPelaPropriedade91() throws Exception {
        // Product 2 is marked inactive, and by default only P1 is listed.
        jdbc.update("UPDATE produto SET inativo = 1 WHERE id = 2");
        ler("produto-gravar-local").andExpect(jsonPath("$[*].codigo", contains("P1")));
        // With property 91 set to '1' on the lowest-id branch, inactive products are listed as
        // well, P1 first and then 456.
        jdbc.update("INSERT INTO propriedade (numero, idfilial, valor) SELECT 91, MIN(id), '1' FROM filial");
        ler("produto-gravar-local").andExpect(jsonPath("$[*].codigo", contains("P1", "456")));
    }
}
