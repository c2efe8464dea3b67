/*
 * Tests the POS comanda API for device p1 in a full Spring context without the shared base class,
 * so it repeats the connection opening, session start and table clean-up itself. Before each test
 * it inserts users, three products and a 10 service fee per filial, then logs Ana in and keeps the
 * session. Most tests drive a UniplusPosFacade directly, and one drives the HTTP routes. The
 * printing and NFC-e tests start stub servers as child Java processes on ports 9531 and 9532, wait
 * for their first output line, and destroy them in finally.
 */
package br.telnerio.api.mobile.pos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.telnerio.api.mobile.MobileDownloadService;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.SessaoComanda;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.domain.pojo.DispositivoMovel;
import br.telnerio.commons.domain.pojo.enuns.TipoPedidoUnichef;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.notafiscal.nfe.NfeWebService;
import br.telnerio.commons.modulo.pdv.regranegocio.DispositivoMovelRN;
import br.telnerio.commons.modulo.r2d2rest.controller.AutenticacaoController;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogMobile;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import unichef.unipluspos.RequestContaPos;

import unipaf.helper.FinalizadorComanda;
import unipaf.servidor.ImpressaoDocumentoMobile;
import unipaf.servidor.facade.UniplusPosFacade;

/**
 * Sem licença, pelo controller; o resto logo atrás da licença, pela fachada, com p1 logado.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class UniplusPosControllerTest {

    /**
     * Item hashes. H1 holds a single '1', so each replace changes only its last digit.
     */
    private static final String H1 = "00000000-0000-0000-0000-000000000001";
    private static final String H2 = H1.replace('1', '2');
    private static final String H3 = H1.replace('1', '3');
    /**
     * Request fragment for table account 7.
     */
    private static final String MESA7 = "'conta':{'numeroConta':7,'tipoPedido':'MESA'}";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private ObjectMapper mapper;

    /**
     * Built with new, not injected, and shared by all calls in one test.
     */
    private final UniplusPosFacade pos = new UniplusPosFacade();
    /**
     * Ana's COMANDA session from logar, passed to the facade calls that need one.
     */
    private SessaoComanda sessao;

    @BeforeEach
    void logar() throws Exception {
        ConnectionSql.abrir(true);
        SessaoUtil.iniciarSessao(null);
        // Ana (U1) is a waiter but not a supervisor. Bia (U2) is a supervisor but not a waiter.
        // The waiter list is expected to start with Ana.
        jdbc.update("INSERT INTO usuario (id, codigo, nome, login, senha, supervisor, garcom) VALUES (1, 'U1', 'Ana', 'ana', '1', 0, 1), (2, 'U2', 'Bia', 'bia', '2', 1, 0)");
        // Product 12 is assembled into a kit of 10 and 11 in one test.
        jdbc.update("INSERT INTO produto (id, codigo, nome, preco) VALUES (10, '10', 'Suco', 4.5), (11, '11', 'Gelo', 2), (12, '12', 'Combo', 9)");
        // One fee of 10 per filial, read back as 10.0000 in the preferences.
        jdbc.update("INSERT INTO preferenciapos (idfilial, taxaservico) SELECT id, 10 FROM filial");
        sessao = login("1");
    }

    @AfterEach
    void apagar() {
        ConnectionSql.fechar();
        for (String tabela : ("notafiscal movimentoestoque usuario produto produtopreco produtokit preferenciapos dispositivomovel contacliente contaclienteitem"
                + " travaconta ordemproducao pontoimpressao entidade pautapreco administradoracartao logmobile").split(" ")) {
            jdbc.update("DELETE FROM " + tabela);
        }
    }

    private SessaoComanda login(String senha) throws Exception {
        // Logs ana in on device p1 as COMANDA. The password varies so the refusal case can use it.
        return new AutenticacaoController().getAutenticacaoComanda(SessaoUtil.getSessao(), "ana", senha, "p1", TipoSessaoUnimobile.COMANDA);
    }

    private RequestContaPos req(String corpo) throws Exception {
        // An empty body yields {"sessao":{"deviceID":"p1"}}. Otherwise a comma joins the body to
        // the session field.
        return mapper.readValue(("{'sessao':{'deviceID':'p1'}" + (corpo.isEmpty() ? "" : ",") + corpo + "}").replace('\'', '"'), RequestContaPos.class);
    }

    /**
     * campos is appended inside the account object, so it must start with a comma or be empty.
     */
    private RequestContaPos conta(int numero, String campos) throws Exception {
        return req("'conta':{'numeroConta':" + numero + ",'tipoPedido':'MESA'" + campos + "}");
    }

    private RequestContaPos produto(String codigo) throws Exception {
        return req("'codigoProduto':'" + codigo + "'");
    }

    private RequestContaPos itens(String... hashes) throws Exception {
        // Example: itens(H1, H2) adds 'hashItens':['H1','H2'] to account 7.
        return req(MESA7 + ",'hashItens':['" + String.join("','", hashes) + "']");
    }

    private void atualizar(String hash) throws Exception {
        // Sends account 7 with Suco at 4.50 (hash H1) and Gelo at 5.75 under the given hash.
        // Sending H1 again does not add it twice: after atualizar(H2) and atualizar(H3) the
        // account holds 3 items.
        pos.atualizarContaServidor(conta(7, ",'itens':[{'codigoProduto':'10','quantidade':1,'precoUnitario':4.5,'hash':'" + H1
                + "'},{'codigoProduto':'11','quantidade':1,'precoUnitario':5.75,'hash':'" + hash + "'}]"));
    }

    private int contar(String sql) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + sql, Integer.class);
    }

    private static void recusa(String codigo, Executable chamada) {
        assertTrue(assertThrows(UnicoMensagemUsuarioException.class, chamada).getMessage().startsWith(codigo + " - "));
    }

    private ResultActions enviar(String caminho, String corpo) throws Exception {
        return mvc.perform(post("/mobile/pos/" + caminho).contentType(MediaType.APPLICATION_JSON).content(corpo.replace('\'', '"')));
    }

    private ResultActions posIntegrado(String cnpj) throws Exception {
        return enviar("autenticacao/read/pos-integrado", "{'deviceID':'p2','modeloDispoitivo':'A','detalhesEquipamentoPOS':{'cnpj':'" + cnpj + "','nome':'Caixa 1'}}");
    }

    private static Process iniciar(String standIn, String porta) throws Exception {
        Process processo = new ProcessBuilder("java", "stubs/" + standIn + ".java", porta).start();
        // Reading one line blocks until the stub prints, so the first request does not race its
        // start-up.
        processo.inputReader().readLine(); // "... na porta N": já escuta
        return processo;
    }

    @Test
    void versaoPosIntegradoUltimaNfceLicencaELogout() throws Exception {
        // The session is cleared too, so each request works like a fresh client.
        ConnectionSql.fechar(); // cada chamada com a sua conexão, como a de um cliente
        SessaoUtil.setSessao(null);
        String p2 = "{'sessao':{'deviceID':'p2'}}";
        enviar("isalive", "").andExpect(content().string("true"));
        mvc.perform(get("/mobile/pos/download/versao")).andExpect(content().json("{'versao':'1.0.0-SNAPSHOT'}"));
        // An empty CNPJ gives 422 with POSINT17. Before p2 is registered, the last-transmitted
        // query also gives 422.
        posIntegrado("").andExpect(status().isUnprocessableEntity()).andExpect(content().string("POSINT17 - CNPJ do equipamento não configurado."));
        enviar("conta/buscar_ultima_transmitida", p2).andExpect(status().isUnprocessableEntity());
        // Registers p2 as a COMANDA device for filial 1. After that, the last-transmitted query
        // returns empty lines.
        posIntegrado("11222333000181").andExpect(content().json("{'deviceID':'p2','codigoFilial':'1'}"));
        assertEquals(1, contar("dispositivomovel WHERE deviceid = 'p2' AND modelo = 'A' AND tiposessao = 'COMANDA'"));
        enviar("conta/buscar_ultima_transmitida", p2).andExpect(content().json("{'linhas':[]}"));
        // The test database has no COMANDA licence, so login is answered with LIC01.
        enviar("autenticacao/realizar_login", "{'deviceID':'p2','login':'ana','senha':'1'}").andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("LIC01 - Não há licença para o produto COMANDA."));
        // After delete, p2 has no row with a session type set.
        enviar("autenticacao/delete", "{'deviceID':'p2'}").andExpect(content().string("true"));
        assertEquals(0, contar("dispositivomovel WHERE deviceid = 'p2' AND tiposessao IS NOT NULL"));
    }

    @Test
    void loginSupervisorESessaoMantidaNoDispositivo() throws Exception {
        assertEquals("U1 10.0000", sessao.getCodigoUsuario() + " " + pos.getPreferenciasUniplusPos(sessao).getTaxaServico());
        recusa("MOB02", () -> login("9"));
        // Supervisor validation returns false for a non-supervisor instead of throwing.
        assertTrue(pos.validarSupervisor(req("'loginSupervisor':'bia','senhaSupervisor':'2'")));
        assertFalse(pos.validarSupervisor(req("'loginSupervisor':'ana','senhaSupervisor':'1'")));
        // Saving p1 again with a new model keeps the COMANDA session type and user 1 set by the
        // login.
        DispositivoMovelRN.getInstance().gravar(null, mapper.readValue("{\"deviceId\":\"p1\",\"modelo\":\"M2\"}", DispositivoMovel.class));
        assertEquals(1, contar("dispositivomovel WHERE modelo = 'M2' AND tiposessao = 'COMANDA' AND idusuario = 1"));
    }

    @Test
    void atualizaContaTaxasListasECarga() throws Exception {
        // An unknown product code is refused with COM280003.
        recusa("COM280003", () -> pos.atualizarContaServidor(conta(7, ",'itens':[{'codigoProduto':'99','hash':'" + H1 + "'}]")));
        atualizar(H2);
        atualizar(H3);
        // The two counts are multiplied, so one assertion covers both the confirmed items with a
        // production order and the orders themselves.
        assertEquals(6, contar("contaclienteitem WHERE confirmado AND idordemproducao IS NOT NULL") * contar("ordemproducao"));
        assertEquals(3, pos.buscarContaUniplusMobile(conta(7, "")).getItens().size());
        // Items total 4.50 + 5.75 + 5.75 = 16.00, and the 10% fee is 1.60. With H3 cancelled the
        // total is 10.25, and the fee of 1.025 comes back as 1.02.
        assertEquals("1.60", pos.buscarContaComTaxas(conta(7, "")).getValorTaxaServico().toString());
        jdbc.update("UPDATE contaclienteitem SET cancelado = TRUE WHERE hash = '" + H3 + "'");
        assertEquals("1.02", pos.buscarContaComTaxas(conta(7, "")).getValorTaxaServico().toString());
        assertEquals("10.25", pos.buscaMesasUniplusPos(req("")).get(0).getTotal().toString());
        // Only table accounts exist, so the comanda list is empty.
        assertEquals(List.of(), pos.buscaComandasUniplusPos(req("")));
        assertEquals("ABERTA", pos.consultarContas(req("'parametrosConsultaConta':{'deviceID':'p1'}").getParametrosConsultaConta()).get(0).getStatus());
        assertEquals(1, pos.buscarDadosImportacaoPos(req("")).getContas().size());
        pos.iniciarCarga(req(""));
        // Starting the load stamps datahoracarga on the device row.
        assertEquals(1, contar("dispositivomovel WHERE datahoracarga IS NOT NULL"));
    }

    @Test
    void travasCancelamentoEOrdens() throws Exception {
        assertTrue(pos.travarConta(conta(7, "")));
        // Account 8 is locked by another station, p2, so locking it from p1 is refused with
        // TRAVA1.
        jdbc.update("INSERT INTO travaconta (numeroconta, tipopedido, idfilial, tipoestacao, estacao) SELECT 8, 'MESA', id, 'POS', 'p2' FROM filial");
        recusa("TRAVA1", () -> pos.travarConta(conta(8, "")));
        // With ||, both the check and the unlock must return false for account 8.
        assertFalse(pos.validarContaDestravada(conta(8, "")) || pos.destravarConta(conta(8, "")));
        // Account 7 is locked by p1 itself and counts as unlocked for it.
        assertTrue(pos.validarContaDestravada(conta(7, "")));
        // Only p1's locks are released, and p2's lock on account 8 stays.
        pos.destravarContaEstacao(req(""));
        assertEquals(List.of("p2"), jdbc.queryForList("SELECT estacao FROM travaconta", String.class));
        atualizar(H2);
        // Marks every production order finished, so the waiter sees both items H1 and H2. After
        // they are delivered, the list is empty.
        jdbc.update("UPDATE ordemproducao SET status = 'CONCLUIDA'");
        TipoPedidoUnichef[] mesa = {TipoPedidoUnichef.MESA};
        assertEquals(2, pos.buscarOpsConcluidasPorGarcon(sessao, mesa).get(0).getItens().size());
        pos.entregarItensOrdemProducao(itens(H1, H2));
        assertEquals(List.of(), pos.buscarOpsConcluidasPorGarcon(sessao, mesa));
        assertEquals(1, pos.buscarOrdemProducaoPorHashConta(sessao, jdbc.queryForObject("SELECT hash FROM contacliente", UUID.class)).size());
        // H3 was never added in this test, so a cancel that includes it is refused with POS02.
        recusa("POS02", () -> pos.cancelarItemConta(itens(H1, H3)));
        pos.cancelarItemConta(itens(H1));
        // Cancelling the account leaves one cancelled item (H1) and the account CANCELADA and not
        // open. A second cancel is refused with POS01.
        assertTrue(pos.cancelarConta(conta(7, "")));
        assertEquals(1, contar("contaclienteitem WHERE cancelado") * contar("contacliente WHERE status = 'CANCELADA' AND NOT aberta"));
        recusa("POS01", () -> pos.cancelarConta(conta(7, "")));
    }

    @Test
    void imprimePedidoConferenciaETicket() throws Exception {
        Process impressora = iniciar("Impressora", "9531");
        try {
            // Print point 3 is the stub printer, and only Suco (product 10) is routed to it.
            jdbc.update("INSERT INTO pontoimpressao (id, nome, endereco) VALUES (3, 'Bar', 'http://localhost:9531/')");
            jdbc.update("UPDATE produto SET idpontoimpressao = 3 WHERE id = 10");
            atualizar(H2);
            // Clears the printed flags. Marking H2 and reprinting H1 leaves both items printed.
            jdbc.update("UPDATE contaclienteitem SET impresso = FALSE");
            pos.atualizarItensImpressos(itens(H2));
            pos.reimprimirItem(itens(H1));
            assertEquals(2, contar("contaclienteitem WHERE impresso"));
            // An unknown print point, 9, is refused with POS03.
            recusa("POS03", () -> pos.emitirConferenciaContaCliente(req(MESA7 + ",'idPontoImpressao':9")));
            pos.emitirConferenciaContaCliente(req(MESA7 + ",'idPontoImpressao':3"));
            // Subtotal 4.50 + 5.75 = 10.25, fee 10% rounded to 1.02, total 11.27.
            List<String> conferencia = List.of("MESA 7", "1 x Suco 4,50", "1 x Gelo 5,75", "SUBTOTAL 10,25", "TAXA DE SERVICO 1,02", "TOTAL 11,27");
            assertEquals(conferencia, pos.buscarConferenciaContaCliente(conta(7, "")));
            // Reading the stub back returns what it received in order: the Suco ticket from the
            // update, its reprint, then the conference.
            assertEquals("MESA 7\n1 x Suco\n\nMESA 7\n1 x Suco\n\n" + String.join("\n", conferencia) + "\n",
                    new String(URI.create("http://localhost:9531/").toURL().openStream().readAllBytes()));
            // The ticket lists the items without prices.
            assertEquals(List.of("MESA 7", "1 x Suco", "1 x Gelo"), UniplusPosFacade.buscarTicket(conta(7, "")));
        } finally {
            impressora.destroy();
        }
    }

    @Test
    void transmiteNfceEImprimeDanfe() throws Exception {
        Process sefaz = iniciar("NfeWebService", "9532");
        try {
            // Points the NF-e client at the stub server.
            new NfeWebService().setUrl("http://localhost:9532");
            atualizar(H2);
            pos.travarConta(conta(7, ""));
            // Pix of 10 alone is below the 10.25 total and is refused with POS06. Pix 5 plus cash
            // 6 covers it.
            recusa("POS06", () -> pos.transmitirNfceSat(conta(7, ",'valorPix':10")));
            FinalizadorComanda nfce = pos.transmitirNfceSat(conta(7, ",'valorPix':5,'valorDinheiro':6"));
            // The NFC-e (model 65) is recorded for 10.25, the items without the service fee, with
            // the stub's protocol.
            assertEquals(1, contar("notafiscal WHERE documento = '1' AND modelo = '65' AND valortotal = 10.25 AND protocolo = '" + nfce.getProtocolo() + "'"));
            // With two invoice items and one closed account, the sum is 2 only if no lock on the
            // account remains.
            assertEquals(2, contar("notafiscalitem") * contar("contacliente WHERE status = 'FECHADA' AND NOT aberta") + contar("travaconta"));
            // The fifth line of the last printed document holds the access key.
            assertEquals("Chave " + nfce.getChave(), new ImpressaoDocumentoMobile().getUltimaImpressao(req("")).getLinhas().get(4));
        } finally {
            sefaz.destroy();
        }
    }

    @Test
    void produtosClientesEListas() throws Exception {
        // A filial price of 2.5 with an empty pauta overrides Gelo's base price of 2. Suco keeps
        // 4.5 and has a stock of 5.
        jdbc.update("INSERT INTO produtopreco (idproduto, idfilial, pauta, preco) SELECT 11, id, '', 2.5 FROM filial");
        jdbc.update("INSERT INTO movimentoestoque (idfilial, idproduto, quantidadeentrada) SELECT id, 10, 5 FROM filial");
        jdbc.update("INSERT INTO produtokit (idproduto, idprodutocomponente, quantidade) VALUES (12, 10, 2), (12, 11, 1)");
        assertEquals("2.5 4.5 5", pos.buscarPrecoProduto(produto("11")).stripTrailingZeros() + " "
                + pos.buscarPrecoProduto(produto("10")).stripTrailingZeros() + " " + pos.buscarSaldoEstoqueProduto(produto("10")).stripTrailingZeros());
        // Kit components come back in order, so the second is Gelo.
        assertEquals("Gelo", pos.buscarKitList(produto("12")).get(1).getNomeProduto());
        recusa("COM280003", () -> pos.buscarPrecoProduto(produto("99")));
        // Creating Caio by CPF returns a code. The same CPF sent without a name is refused with
        // POS04.
        String codigo = pos.cadartrarEntidadeResumida(req("'cliente':{'nome':'Caio','cpfCnpj':'52998224725'}")).getCodigo();
        recusa("POS04", () -> pos.cadartrarEntidadeResumida(req("'cliente':{'cpfCnpj':'52998224725'}")));
        // The formatted CPF finds the same entity. An unknown code is refused with POS05.
        assertEquals(codigo, pos.consultarEntidadeResumida(req("'cliente':{'cpfCnpj':'529.982.247-25'}")).getCodigo());
        recusa("POS05", () -> pos.consultarEntidadeResumida(req("'cliente':{'codigo':'x'}")));
        assertEquals(1, pos.buscarListaClienteResumido(req("")).size());
        jdbc.update("INSERT INTO pautapreco (nome) VALUES ('Varejo')");
        jdbc.update("INSERT INTO administradoracartao (nome) VALUES ('Rede')");
        jdbc.update("INSERT INTO pontoimpressao (nome) VALUES ('Bar')");
        assertEquals("Varejo Rede Bar Ana", pos.getListPautaPreco(req("")).get(0).getNome() + " " + pos.buscarAdministradoraCartaoList().get(0).getNome()
                + " " + pos.getPontosImpressaoList().get(0).getNome() + " " + pos.buscarGarcomList(sessao).get(0).getNome());
        // Two calls must return different transaction ids.
        assertFalse(pos.buscarSmartPosTransactionId(req("")).equals(pos.buscarSmartPosTransactionId(req(""))));
        // Saves the log through the service directly, outside HTTP, under device p1.
        new MobileDownloadService().salvarLogMobile(mapper.readValue("{\"deviceID\":\"p1\",\"log\":\"erro\"}", RequestLogMobile.class));
        assertEquals(1, contar("logmobile WHERE deviceid = 'p1' AND log = 'erro'"));
    }
}
