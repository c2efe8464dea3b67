/*
 * Posts gourmet table accounts to the public API and reads them back, checking the database
 * directly between calls. enviar builds account 5 of type MESA at branch code '1' from
 * single-quoted JSON, which it converts to double quotes before posting. ler fetches that same
 * account with its items for a given branch code. The tests check that item totals have to match
 * quantity times unit price, plus optionals, and that refused posts write no account. @BeforeEach
 * registers products 10 and 11 and unit UN, and @AfterEach empties every table the tests write.
 */
package br.telnerio.api.publicapi.gourmet;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.URI;
import java.util.List;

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
class GourmetContaApiControllerTest {

    private static final String URL = "/public-api/v1/gourmet/conta";
    /**
     * Two at 4.5 gives the valorTotal of 9; tests alter this item by string replacement, so its
     * exact substrings matter.
     */
    private static final String SUCO = "{'codigoProduto':'10','codigoUnidadeMedida':'UN','nomeProduto':'Suco','quantidade':2,'valorUnitario':4.5,'valorTotal':9}";
    /**
     * SUCO has a single closing brace, so the replace puts the observation list inside the item.
     */
    private static final String OBS = SUCO.replace("}", ",'observacoes':['Sem gelo']}");

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void cadastrar() {
        jdbc.update("INSERT INTO produto (codigo, nome) VALUES ('10', 'Suco'), ('11', 'Gelo')");
        jdbc.update("INSERT INTO unidademedida (codigo) VALUES ('UN')");
    }

    @AfterEach
    void apagar() {
        for (String tabela : "produto unidademedida entidade pontoimpressao contacliente contaclienteitem contaclienteitemobs contaclienteitemopcional travaconta ordemproducao".split(" ")) {
            jdbc.update("DELETE FROM " + tabela);
        }
    }

    private ResultActions enviar(String itens, String total, String resto) throws Exception {
        // resto goes straight before the closing brace, so it has to be empty or start with a
        // comma.
        String conta = "{'numero':5,'tipo':'MESA','codigoFilial':'1','nomeIntegracao':'app','itens':[" + itens + "],'valorTotalItens':" + total + resto + "}";
        // Every single quote becomes a double quote, so no value can contain an apostrophe.
        return mvc.perform(post(URL).contentType(MediaType.APPLICATION_JSON).content(conta.replace('\'', '"')));
    }

    private ResultActions enviar(String resto) throws Exception {
        return enviar(SUCO, "9", resto);
    }

    private ResultActions ler(String codigoFilial) throws Exception {
        return mvc.perform(get(URL + "/5?tipo=MESA&incluirItens=true&codigoFilial=" + codigoFilial));
    }

    private int contar(String sql) {
        // The argument follows FROM, so it can carry a WHERE clause.
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + sql, Integer.class);
    }

    @Test
    void integraContaEAcrescentaItens() throws Exception {
        // 2 × 4.5 = 9 against the sent 8 is refused with GAPI1, naming item 0 and both values with
        // a decimal comma.
        enviar(SUCO.replace(":9}", ":8}"), "8", "").andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("GAPI1 - O valor total calculado difere do enviado: 9,00 <> 8,00 [Item 0]."));
        // The refused post wrote no account, item or lock.
        assertEquals(0, contar("contacliente") + contar("contaclienteitem") + contar("travaconta"));
        // Accepted with a PIX payment equal to the total of 9.
        enviar(",'pagamentos':[{'forma':'PIX','valor':9}]").andExpect(status().isOk());
        assertEquals(1, contar("contacliente WHERE numeroconta = 5 AND aberta AND statussinc = 'SINCRONIZADO' AND valorpix = 9"));
        // The item is confirmed and linked to the single production order counted next.
        assertEquals(1, contar("contaclienteitem WHERE confirmado AND idordemproducao IS NOT NULL"));
        assertEquals(1, contar("ordemproducao"));
        // No lock row is left after a successful post.
        assertEquals(0, contar("travaconta"));
        enviar("").andExpect(status().isOk());
        // A second post to account 5 adds its item to the same account; the subquery also needs
        // exactly one contacliente row.
        assertEquals(2, contar("contaclienteitem WHERE idcontacliente = (SELECT id FROM contacliente)"));
    }

    @Test
    void leContaAberta() throws Exception {
        // Three payments add up to 9: PIX 4 and 3, cash 2.
        enviar(",'pagamentos':[{'forma':'PIX','valor':4},{'forma':'DINHEIRO','valor':2},{'forma':'PIX','valor':3}]");
        // The second post adds the item that has an observation.
        enviar(OBS, "9", "");
        // Both items come back, totalling 18; payments come grouped by form, so the two PIX values
        // add up to 7 and DINHEIRO is listed first.
        ler("1").andExpect(status().isOk())
                .andExpect(jsonPath("$.itens[*].valorTotal").value(contains(9.0, 9.0)))
                .andExpect(jsonPath("$.itens[1].observacoes").value(contains("Sem gelo")))
                .andExpect(jsonPath("$.valorTotalItens").value(18.0))
                .andExpect(jsonPath("$.pagamentos[*].forma").value(contains("DINHEIRO", "PIX")))
                .andExpect(jsonPath("$.pagamentos[*].valor").value(contains(2.0, 7.0)));
        // An unknown branch code is refused with GAPI4.
        ler("9").andExpect(status().isUnprocessableEntity()).andExpect(content().string("GAPI4 - A filial código '9' não existe."));
        // An account that doesn't exist answers 200 with an empty body.
        mvc.perform(get(URL + "/6?tipo=MESA&codigoFilial=1")).andExpect(status().isOk()).andExpect(content().string(""));
    }

    @Test
    void recusaProdutoUnidadePagamentoOuClienteInativo() throws Exception {
        // Each post below has one fault: unknown product, unknown unit, payments short of the
        // total, inactive client.
        enviar(SUCO.replace("'10'", "'99'"), "9", "").andExpect(content().string("GAPI3 - O produto código '99' não existe."));
        enviar(SUCO.replace("'UN'", "'KG'"), "9", "").andExpect(content().string(startsWith("GAPI6 - ")));
        enviar(",'pagamentos':[{'forma':'PIX','valor':5}]")
                .andExpect(content().string("GAPI9 - O valor total da conta difere do valor total do(s) pagamento(s): 9,00 <> 5,00"));
        // Client code 7 is flagged inactive.
        jdbc.update("INSERT INTO entidade (codigo, nome, cliente, inativo) VALUES ('7', 'Ana', 1, 1)");
        enviar(",'cliente':{'codigo':'7'}").andExpect(content().string("GAPI11 - O cliente código '7' está inativo."));
        // None of these posts created an account.
        assertEquals(0, contar("contacliente"));
    }

    @Test
    void arredondaPrecoETruncaTotal() throws Exception {
        // Only product 11 gets iat TRUNCAMENTO.
        jdbc.update("UPDATE produto SET iat = 'TRUNCAMENTO' WHERE codigo = '11'");
        // 1.5 × 3.33 = 4.995, sent as 4.99 and accepted for this product.
        String gelo = "{'codigoProduto':'11','codigoUnidadeMedida':'UN','quantidade':1.5,'valorUnitario':3.33,'valorTotal':4.99}";
        // The Suco line becomes one unit at 4.125 with total 4.12; 4.12 + 4.99 = 9.11 is the
        // account total.
        enviar(SUCO.replace("2,'valorUnitario':4.5,'valorTotal':9", "1,'valorUnitario':4.125,'valorTotal':4.12") + "," + gelo, "9.11", "")
                .andExpect(status().isOk());
        // Unit prices are stored as 4.120 and 3.330, so 4.125 was cut to two decimals.
        assertEquals(List.of("4.120", "3.330"), jdbc.queryForList("SELECT precounitario FROM contaclienteitem ORDER BY id", String.class));
    }

    @Test
    void gravaOpcionaisComESem() throws Exception {
        // The COM optional adds quantity × price, 2 × 0.5 = 1, to its item, and SEM adds nothing;
        // the string ends with "]}" because it replaces the item's closing brace.
        String opcionais = ",'opcionais':[{'codigoProduto':'11','nomeProduto':'Gelo','quantidade':2,'tipo':'COM','valorUnitario':0.5,'valorTotal':%s},"
                + "{'codigoProduto':'11','nomeProduto':'Gelo','quantidade':1,'tipo':'SEM','valorUnitario':0,'valorTotal':0}]}";
        // A COM total of 2 instead of 1 gives GAPI1.
        enviar(SUCO.replace("}", String.format(opcionais, "2")), "10", "").andExpect(content().string(startsWith("GAPI1 - ")));
        // Here the item total is 9 + 1 = 10 and the COM total is 1, which is accepted.
        enviar(SUCO.replace("9}", "10" + String.format(opcionais, "1")), "10", "").andExpect(status().isOk());
        // The optionals read back in the order sent.
        ler("1").andExpect(jsonPath("$.itens[0].opcionais[*].tipo").value(contains("COM", "SEM")));
    }

    @Test
    void identificaClientePorCodigoOuCpf() throws Exception {
        // The entity's cnpjcpf holds the digits of the CPF sent below, without punctuation.
        jdbc.update("INSERT INTO entidade (codigo, nome, cnpjcpf, cliente) VALUES ('7', 'Ana', '52998224725', 1)");
        // This CPF is refused with CPF01.
        enviar(",'cliente':{'cpf':'529.982.247-24'}").andExpect(content().string(startsWith("CPF01 - ")));
        // No entity has code 8, yet the post succeeds and the account gets client code 7, found by
        // the CPF digits; the document is kept as sent, with punctuation.
        enviar(",'cliente':{'codigo':'8','cpf':'529.982.247-25'}").andExpect(status().isOk());
        assertEquals(1, contar("contacliente WHERE codigocliente = '7' AND documento = '529.982.247-25'"));
        // The client is read back with the registered digits and name.
        ler("1").andExpect(jsonPath("$.cliente.cpf").value("52998224725")).andExpect(jsonPath("$.cliente.nome").value("Ana"));
    }

    @Test
    void recusaContaTravadaPorOutraEstacao() throws Exception {
        // Locks account 5 of type MESA on every branch for a PDV station.
        jdbc.update("INSERT INTO travaconta (numeroconta, tipopedido, idfilial, tipoestacao, estacao) SELECT 5, 'MESA', id, 'PDV', 'Caixa 2' FROM filial");
        // The post is refused with TRAVA1, naming that station.
        enviar("").andExpect(content().string("TRAVA1 - A conta MESA 5 da filial 1 está em uso na estação 'Caixa 2'."));
        // The existing lock is kept and no account is written.
        assertEquals(1, contar("travaconta"));
        assertEquals(0, contar("contacliente"));
    }

    @Test
    void imprimeNoPontoDeImpressao() throws Exception {
        // Starts a separate Java process that listens on port 9521 as the printer.
        Process impressora = new ProcessBuilder("java", "stubs/Impressora.java", "9521").start();
        try {
            impressora.inputReader().readLine(); // "Impressora na porta 9521": já escuta
            jdbc.update("INSERT INTO pontoimpressao (nome, endereco) VALUES ('Cozinha', 'http://localhost:9521/')");
            // Every product now prints at that point.
            jdbc.update("UPDATE produto SET idpontoimpressao = (SELECT MAX(id) FROM pontoimpressao)");
            enviar(OBS, "9", "").andExpect(status().isOk());
            // A GET on the printer process is expected to return the ticket it received: account
            // header, quantity × name, then the observation indented.
            assertEquals("MESA 5\n2 x Suco\n  OBS Sem gelo\n", new String(URI.create("http://localhost:9521/").toURL().openStream().readAllBytes()));
            // The printed item is flagged impresso.
            assertEquals(1, contar("contaclienteitem WHERE impresso"));
        } finally {
            // The process is stopped even when an assertion fails.
            impressora.destroy();
        }
    }
}
