/*
 * Checks the read-only client lookup endpoints: contacts, latest SPC entry, occurrences, financial
 * entries, addresses and purchase history. Every call goes through ler, which builds the path from
 * a section and a client code and requires HTTP 200. An unknown code therefore yields an empty
 * body, not an error status. cadastrar seeds one client, C1, with a city, a state taken from the
 * existing estado rows, a credit limit and three financial entries. Some tests add rows before
 * reading, and apagar clears those tables again.
 */
package br.telnerio.api.publicapi.mobile;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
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
class ConsultaClienteControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void cadastrar() {
        // City 50 is the idcidade given to client 1 below, and the endereco test expects its name
        // back.
        jdbc.update("INSERT INTO cidade (id, nome) VALUES (50, 'Cabixi')");
        // The state id is read from the estado row with code RO, so the seed relies on that
        // reference row being present. The estado table is not in apagar's list. The delivery
        // columns feed the second address returned by the endereco section.
        jdbc.update("INSERT INTO entidade (id, codigo, nome, endereco, numero, idestado, idcidade, limitecredito, enderecoentrega, nomecontatoentrega, nomecontatocobranca)"
                + " SELECT 1, 'C1', 'Maria', 'Rua A', '10', id, 50, 5000, 'Rua B', 'João', 'Ana' FROM estado WHERE codigo = 'RO'");
        // There are two entries of tipo 1 (receivable) and one of tipo 2 (payable). The
        // receivables are 700 open in payment form 9 with document type 4, due in February, and
        // 1500 with 1300 still open, due in January. The payable has 50 open and a free-text
        // document description.
        jdbc.update("INSERT INTO financeirodado (identidade, tipo, idformapgmto, valor, saldo, vencimento, idtipodocumento, descricaotipodocumento)"
                + " VALUES (1, 1, 9, 700, 700, '2024-02-01', 4, null), (1, 1, null, 1500, 1300, '2024-01-01', null, null), (1, 2, null, 50, 50, '2024-01-01', null, 'Vale')");
        // Document type 4 supplies the "Boleto" name for the first receivable.
        jdbc.update("INSERT INTO tipodocumentofinanceiro (id, descricao) VALUES (4, 'Boleto')");
    }

    @AfterEach
    void apagar() {
        // The DAV and invoice tables are included because historicoComPedidosComprasELimites
        // inserts into them.
        for (String tabela : new String[]{"funcionalidade", "entidadecontato", "entidadespchistorico", "entidadeocorrencia", "tipohistoricocontato", "usuario", "financeirodado",
                "tipodocumentofinanceiro", "limitecreditoformapgmto", "notafiscal", "dav", "entidade", "cidade"}) {
            jdbc.update("DELETE FROM " + tabela);
        }
    }

    /**
     * The status check is made here once for every section, including lookups of the unknown code
     * X9 and of a blank code.
     */
    private ResultActions ler(String caminho, String codigo) throws Exception {
        return mvc.perform(get("/public-api/v1/consulta-cliente/" + caminho + "/entidades/" + codigo)).andExpect(status().isOk());
    }

    @Test
    void contatosUltimoSpcOcorrenciasEFinanceiro() throws Exception {
        jdbc.update("INSERT INTO entidadecontato (identidade, nome, cargo) VALUES (1, 'Pedro', 'Compras')");
        jdbc.update("INSERT INTO entidadespchistorico (identidade, dataoperacao, operacao) VALUES (1, '2024-03-01', 'EXCLUSAO'), (1, '2024-01-01', 'INCLUSAO')");
        jdbc.update("INSERT INTO usuario (id, nome) VALUES (8, 'Ana')");
        jdbc.update("INSERT INTO tipohistoricocontato (id, descricao) VALUES (3, 'Telefone')");
        jdbc.update("INSERT INTO entidadeocorrencia (identidade, descricao, idusuario, idtipohistoricocontato) VALUES (1, 'Ligou', 8, 3)");
        ler("contato", "C1").andExpect(jsonPath("$[*].cargo", contains("Compras")));
        // This section returns a single object: the 2024-03-01 EXCLUSAO wins over the earlier
        // INCLUSAO, so the most recent operation date is the one reported.
        ler("historico-spc", "C1").andExpect(jsonPath("$.operacao").value("EXCLUSAO"));
        // The occurrence returns the user's name and the contact type's description instead of
        // their ids 8 and 3.
        ler("ocorrencias", "C1").andExpect(jsonPath("$[0].descricao").value("Ligou"))
                .andExpect(jsonPath("$[0].nomeUsuario").value("Ana"))
                .andExpect(jsonPath("$[0].descricaoTipoHistoricoContato").value("Telefone"));
        // Receivables come first, earliest due date first: the January entry with 1300 open, then
        // the February one with 700. The payable follows. The document type is null when there is
        // neither an id nor a description, "Boleto" when it comes from the type id, and "Vale"
        // when it comes from the free-text column.
        ler("financeiro", "C1").andExpect(jsonPath("$[*].tipoFinanceiro", contains("RECEBER", "RECEBER", "PAGAR")))
                .andExpect(jsonPath("$[*].saldo", contains(1300.0, 700.0, 50.0)))
                .andExpect(jsonPath("$[*].tipoDocumento", contains(null, "Boleto", "Vale")));
        ler("financeiro", "X9").andExpect(content().json("[]"));
    }

    @Test
    void enderecoPrincipalEDeEntregaSoComRua() throws Exception {
        // There are two entries: the main address, with the state's full name and the city, then
        // the delivery address, whose nome comes from the delivery contact.
        ler("endereco", "C1").andExpect(jsonPath("$", hasSize(2)))
                .andExpect(jsonPath("$[0].estado").value("Rondônia"))
                .andExpect(jsonPath("$[0].cidade").value("Cabixi"))
                .andExpect(jsonPath("$[0].endereco").value("Rua A"))
                .andExpect(jsonPath("$[1].tipoEndereco").value("Endereço de entrega"))
                .andExpect(jsonPath("$[1].nome").value("João"));
        ler("endereco", "X9").andExpect(content().json("[]"));
    }

    @Test
    void historicoComPedidosComprasELimites() throws Exception {
        // The cancelled DAV (999) does not count, leaving 300 and 100. That gives maximum 300,
        // minimum 100, latest (February) 100, count 2 and average 200. Purchases come from the two
        // invoices: total 250 + 150 = 400, first (January) 150, last date 2024-02-05. The
        // financial figures follow from the seed: paid 1500 − 1300 = 200, credit 50 from the
        // payable, debt 700 + 1300 = 2000, available 5000 − 2000 = 3000.
        jdbc.update("INSERT INTO dav (idcliente, data, valor, cancelado) VALUES (1, '2024-01-10', 300, 0), (1, '2024-02-10', 100, 0), (1, '2024-03-10', 999, 1)");
        jdbc.update("INSERT INTO notafiscal (idcliente, emissao, valortotal) VALUES (1, '2024-02-05', 250), (1, '2024-01-05', 150)");
        ler("historico", "C1").andExpect(jsonPath("$.vlMaiorPedido").value(300))
                .andExpect(jsonPath("$.vlMenorPedido").value(100))
                .andExpect(jsonPath("$.vlUltimoPedido").value(100))
                .andExpect(jsonPath("$.qtdTotalPedido").value(2))
                .andExpect(jsonPath("$.vlMedioPedido").value(200))
                .andExpect(jsonPath("$.vlTotalCompras").value(400))
                .andExpect(jsonPath("$.vlPrimeiraCompra").value(150))
                .andExpect(jsonPath("$.dataUltimaCompra").value("2024-02-05"))
                .andExpect(jsonPath("$.totalPagamento").value(200))
                .andExpect(jsonPath("$.creditoAtual").value(50))
                .andExpect(jsonPath("$.dividaAtual").value(2000))
                .andExpect(jsonPath("$.limiteDisponivel").value(3000));
        jdbc.update("INSERT INTO funcionalidade (nome, ativa) VALUES ('LIMITE_CREDITO_FORMA_PGMTO', 1)");
        jdbc.update("INSERT INTO limitecreditoformapgmto (identidade, idformapgmto, valorlimitecredito) VALUES (1, 9, 1000)");
        // With the feature row active and a limit of 1000 for payment form 9, the available amount
        // rises from 3000 to 3700, a rise equal to the 700 receivable held in form 9.
        ler("historico", "C1").andExpect(jsonPath("$.limiteDisponivel").value(3700));
        // o dependente, sem limites por forma, usa os do pai: 5000 - (1000 - 700)
        jdbc.update("INSERT INTO entidade (id, codigo, identidadepai, limitecredito) VALUES (2, 'D1', 1, 5000)");
        // D1's own debt of 1000 is not in form 9.
        jdbc.update("INSERT INTO financeirodado (identidade, tipo, valor, saldo) VALUES (2, 1, 1000, 1000)");
        ler("historico", "D1").andExpect(jsonPath("$.limiteDisponivel").value(4700));
        // A blank code gives an empty object, while an unknown code gives an object without the
        // order count.
        ler("historico", " ").andExpect(content().json("{}"));
        ler("historico", "X9").andExpect(jsonPath("$.qtdTotalPedido").doesNotExist());
    }
}
