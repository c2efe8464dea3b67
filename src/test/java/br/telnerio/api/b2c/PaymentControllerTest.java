package br.telnerio.api.b2c;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.matchesPattern;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.telnerio.api.b2c.payment.PaymentInterface;
import br.telnerio.api.b2c.payment.service.MercadoPagoService;
import br.telnerio.api.b2c.payment.service.PagSeguroService;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.domain.regranegocio.b2c.WebHookNotificacaoRN;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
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

@SpringBootTest(properties = {"mercadopago.url=https://127.0.0.1:9553", "pagseguro.url=http://localhost:9554/v2/"})
@AutoConfigureMockMvc
@ActiveProfiles("test")
class PaymentControllerTest {

    private static final String PEDIDO = "'desconto': 0, 'email': 'k@exemplo.com', 'description': 'Compra', 'orderRequest': {'cart': {'chave': '%s'}, 'entidade': {'chaveUniplusShop': 'K1', 'nome': 'Maria Silva', 'cnpjCpf': '123.456.789-09'}, 'promoCode': %s}";
    private static final String CARTAO_MP = "{'transaction_amount': 10.10, 'installments': 1, 'payment_method_id': '%s', 'payment_type': '%s', 'token': %s, " + PEDIDO + "}";
    private static final String CARTAO_PS = "{'transaction_amount': 10.10, 'paymentMethod': '%s', 'installmentQuantity': 1, 'installmentValue': 10.10, 'noInterestInstallmentQuantity': 1, 'creditCardToken': %s, "
            + "'cardHolderName': 'Maria Silva', 'cardHolderAreaCode': '(11)', 'cardHolderPhone': '98765-4321', 'docType': 'CPF', 'docNumber': '123.456.789-09', 'creditCardHolderBirthDate': '1990-05-01', " + PEDIDO + "}";

    private static Process mercadoPago;
    private static Process pagSeguro;

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private MercadoPagoService mercadoPagoService;

    @Autowired
    private PagSeguroService pagSeguroService;

    @BeforeAll
    static void iniciar() throws Exception {
        KeyStore confiaveis = KeyStore.getInstance("PKCS12");
        confiaveis.load(null, null);
        confiaveis.setCertificateEntry("dev", CertificateFactory.getInstance("X.509").generateCertificate(new FileInputStream("src/main/resources/dev-cert.pem")));
        confiaveis.store(new FileOutputStream("target/dev-truststore.p12"), "changeit".toCharArray());
        System.setProperty("javax.net.ssl.trustStore", "target/dev-truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // the JDK clients keep the context of their first call: give them one that reads this store
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, null, null);
        SSLContext.setDefault(ssl);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        mercadoPago = ShopControllerTest.iniciar("MercadoPagoStub", 9553);
        pagSeguro = ShopControllerTest.iniciar("PagSeguroStub", 9554);
    }

    @AfterAll
    static void parar() {
        mercadoPago.destroy();
        pagSeguro.destroy();
    }

    @AfterEach
    void limpar() {
        for (String tabela : List.of("financeirodado", "dav WHERE status IS NOT NULL", "carrinhocomprasitem", "carrinhocompras", "transacaofinanceira", "webhooknotificacao",
                "administradoracartao", "configuracaoshop", "cupom", "entidade WHERE codigo IN ('K', 'ADM')", "produto WHERE codigo = 'PSHOP'", "cidade WHERE nome = 'Cidade K'")) {
            jdbc.update("DELETE FROM " + tabela);
        }
    }

    @BeforeEach
    void dados() {
        limpar();
        jdbc.update("INSERT INTO cidade (nome, idestado) SELECT 'Cidade K', id FROM estado WHERE codigo = 'SP'");
        jdbc.update("INSERT INTO entidade (codigo, nome, cnpjcpf, tipopessoa, chaveuniplusshop, endereco, numero, bairro, cep, idcidade) SELECT 'K', 'Maria Silva',"
                + " '123.456.789-09', 'FISICA', 'K1', 'Rua A', '10', 'Centro', '01310-100', id FROM cidade WHERE nome = 'Cidade K'");
        jdbc.update("INSERT INTO entidade (codigo, nome) VALUES ('ADM', 'Administradora')");
        jdbc.update("INSERT INTO administradoracartao (identidade) SELECT id FROM entidade WHERE codigo = 'ADM'");
        jdbc.update("INSERT INTO configuracaoshop (accesstoken, emailpayment, payment_publickey, idadministradora) SELECT 'TOKEN', 'loja@exemplo.com', 'PS', id FROM administradoracartao");
        jdbc.update("INSERT INTO produto (codigo, nome) VALUES ('PSHOP', 'Produto')");
        jdbc.update("INSERT INTO cupom (codigo) VALUES ('PROMO')");
        for (String chave : List.of("C", "C2", "C3")) {
            jdbc.update("INSERT INTO carrinhocompras (chave, idcliente) SELECT ?, id FROM entidade WHERE codigo = 'K'", chave);
            jdbc.update("INSERT INTO carrinhocomprasitem (idcarrinhocompras, idproduto, quantidade, preco) SELECT c.id, p.id, 1, 10.10 FROM carrinhocompras c, produto p WHERE c.chave = ? AND p.codigo = 'PSHOP'", chave);
        }
    }

    private ResultActions pagar(String integradora, String json) throws Exception {
        return mvc.perform(post("/b2c/payment/" + integradora + "/pagamento").contentType(MediaType.APPLICATION_JSON).content(json.replace('\'', '"')));
    }

    private ResultActions pagarMP(String meio, String tipo, String token, String carrinho) throws Exception {
        return pagar("mercado-pago", CARTAO_MP.formatted(meio, tipo, token, carrinho, null));
    }

    private ResultActions pagarPS(String meio, String token, String carrinho) throws Exception {
        return pagar("pag-seguro", CARTAO_PS.formatted(meio, token, carrinho, null));
    }

    private Map<String, Object> transacao() {
        return jdbc.queryForMap("SELECT * FROM transacaofinanceira ORDER BY id DESC LIMIT 1");
    }

    private Object statusPedido() {
        return jdbc.queryForObject("SELECT status FROM dav ORDER BY id DESC LIMIT 1", String.class);
    }

    private ResultActions cancelar() throws Exception {
        return mvc.perform(post("/b2c/payment/transacao/" + transacao().get("id") + "/cancelar"));
    }

    private static void standIn(String url) throws Exception {
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.discarding());
    }

    private void notificar(PaymentInterface<?> servico, String integracao, String json) throws UnicoMensagemUsuarioException {
        jdbc.update("INSERT INTO webhooknotificacao (integracao, notificacaorecebida) VALUES (?, ?)", integracao, json);
        ConnectionSql.abrir(true);
        try {
            SessaoUtil.iniciarSessao(null);
            servico.processarNotificacao(SessaoUtil.getSessao(), WebHookNotificacaoRN.getInstance().buscarPorId(jdbc.queryForObject("SELECT MAX(id) FROM webhooknotificacao", Long.class)));
        } finally {
            ConnectionSql.fechar();
            SessaoUtil.setSessao(null);
        }
    }

    @Test
    void sessoes() throws Exception {
        mvc.perform(get("/b2c/payment/mercado-pago/sessao")).andExpect(jsonPath("$[*].id").value(hasItem("visa")));
        mvc.perform(get("/b2c/payment/pag-seguro/sessao")).andExpect(content().string(matchesPattern("[0-9a-f]{32}")));
    }

    @Test
    void mercadoPagoCartaoBoletoESemToken() throws Exception {
        pagarMP("visa", "credit_card", "'tok'", "C").andExpect(jsonPath("$.transacaoFinanceiraStatus").value("PENDENTE"))
                .andExpect(jsonPath("$.mensagem").value("Para finalizar a sua compra conclua a pendência"));
        Map<String, Object> transacao = transacao();
        assertEquals(List.of("PENDENTE", "MERCADOPAGO", "10.10"), List.of(transacao.get("status"), transacao.get("entidade"), transacao.get("valor").toString()));
        assertEquals("AGUARDANDO_PAGAMENTO", statusPedido());
        assertEquals(transacao.get("id"), jdbc.queryForObject("SELECT idtransacaofinanceira FROM dav", Long.class));
        assertEquals(true, jdbc.queryForObject("SELECT fechado FROM carrinhocompras WHERE chave = 'C'", Boolean.class));
        pagarMP("visa", "credit_card", "'tok'", "C").andExpect(status().isUnprocessableEntity()).andExpect(content().string("WWW704 - Carrinho de compras já finalizado."));

        pagarMP("visa", "credit_card", null, "C2").andExpect(jsonPath("$.transacaoFinanceiraStatus").value("EXCECAO"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM dav", Integer.class));
        pagarMP("ticket", "ticket", null, "C2").andExpect(jsonPath("$.mensagem").value("Para finalizar a sua compra pague o boleto"))
                .andExpect(jsonPath("$.link").value(startsWith("https://127.0.0.1:9553/boleto/")));
    }

    @Test
    void pagSeguroCartaoESemToken() throws Exception {
        pagarPS("creditCard", "'tok'", "C").andExpect(jsonPath("$.transacaoFinanceiraStatus").value("PENDENTE")).andExpect(jsonPath("$.pedido").isNumber());
        assertEquals("AGUARDANDO_PAGAMENTO", statusPedido());
        pagarPS("creditCard", null, "C2").andExpect(jsonPath("$.transacaoFinanceiraStatus").value("EXCECAO"))
                .andExpect(jsonPath("$.mensagem").value("53004 - creditCardToken is required."));
    }

    @Test
    void boletoProprioEPixSemIntegradora() throws Exception {
        jdbc.update("UPDATE configuracaoshop SET boletoproprio = TRUE, pix = TRUE, accesstoken = NULL, payment_publickey = NULL");
        pagarMP("bolbradesco", "ticket", null, "C").andExpect(jsonPath("$.transacaoFinanceiraStatus").value("PENDENTE"));
        assertEquals("BOLETO", transacao().get("meiopagamento"));
        pagarPS("pix", null, "C2").andExpect(jsonPath("$.transacaoFinanceiraStatus").value("PENDENTE"));
        assertEquals("PIX", transacao().get("meiopagamento"));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM dav WHERE status = 'AGUARDANDO_PAGAMENTO'", Integer.class));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM financeirodado WHERE tipo = 1 AND saldo = 10.10", Integer.class));
    }

    @Test
    void cancelamentoMercadoPago() throws Exception {
        pagarMP("visa", "credit_card", "'tok'", "C");
        cancelar().andExpect(status().isOk());
        assertEquals("CANCELADO", transacao().get("status"));
        pagarMP("visa", "credit_card", "'tok'", "C2");
        standIn("https://127.0.0.1:9553/test/payments/" + transacao().get("identificador") + "?status=approved");
        cancelar();
        assertEquals("ESTORNADO", transacao().get("status"));
        pagarMP("visa", "credit_card", "'tok'", "C3");
        standIn("https://127.0.0.1:9553/test/payments/" + transacao().get("identificador") + "?status=cancelled");
        cancelar().andExpect(status().isOk());
        assertEquals("CANCELADO", transacao().get("status"));
        jdbc.update("UPDATE transacaofinanceira SET identificador = '999'");
        cancelar().andExpect(status().isUnprocessableEntity()).andExpect(content().string(startsWith("WWW687 -")));
    }

    @Test
    void cancelamentoPagSeguro() throws Exception {
        pagarPS("creditCard", "'tok'", "C");
        cancelar();
        assertEquals("CANCELADO", transacao().get("status"));
        pagarPS("creditCard", "'tok'", "C2");
        String codigo = (String) transacao().get("identificador");
        standIn("http://localhost:9554/test/transactions/" + codigo + "?status=3");
        notificar(pagSeguroService, "PAG_SEGURO", "{'notificationType':['transaction'],'notificationCode':['%s']}".formatted(codigo).replace('\'', '"'));
        assertEquals(List.of("APROVADO", "AGUARDANDO_FATURAMENTO"), List.of(transacao().get("status"), statusPedido()));
        cancelar();
        assertEquals("ESTORNADO", transacao().get("status"));
        pagarPS("creditCard", "'tok'", "C3");
        standIn("http://localhost:9554/test/transactions/" + transacao().get("identificador") + "?status=7&cancellationSource=INTERNAL");
        cancelar();
        assertEquals(List.of("CANCELADO", "Transação já cancelada pelo PagSeguro."), List.of(transacao().get("status"), transacao().get("mensagemoriginalcancelamento")));
        jdbc.update("UPDATE transacaofinanceira SET identificador = 'X'");
        cancelar().andExpect(status().isUnprocessableEntity()).andExpect(content().string(startsWith("WWW590 -")));
    }

    @Test
    void notificacoesMercadoPago() throws Exception {
        String notificacao = "{\"type\":\"payment\",\"data\":{\"id\":\"%s\"},\"action\":\"payment.updated\"}";
        for (String[] caso : List.of(new String[] {"approved", "APROVADO", "AGUARDANDO_FATURAMENTO"}, new String[] {"cancelled", "CANCELADO", "CANCELADO"},
                new String[] {"refunded", "ESTORNADO", "CANCELADO"})) {
            dados();
            pagarMP("visa", "credit_card", "'tok'", "C");
            String id = (String) transacao().get("identificador");
            standIn("https://127.0.0.1:9553/test/payments/" + id + "?status=" + caso[0]);
            notificar(mercadoPagoService, "MERCADO_PAGO", notificacao.formatted(id));
            assertEquals(List.of(caso[1], caso[2], "VERIFICADO"), List.of(transacao().get("status"), statusPedido(),
                    jdbc.queryForObject("SELECT status FROM webhooknotificacao", String.class)));
        }
        assertEquals("WWW595 - Transação financeira não encontrada.", assertThrows(UnicoMensagemUsuarioException.class,
                () -> notificar(mercadoPagoService, "MERCADO_PAGO", notificacao.formatted("999"))).getMessage());
        notificar(mercadoPagoService, "MERCADO_PAGO", "{\"type\":\"plan\",\"data\":{\"id\":\"1\"}}");
        assertEquals("VERIFICADO", jdbc.queryForObject("SELECT status FROM webhooknotificacao ORDER BY id DESC LIMIT 1", String.class));
    }

    @Test
    void notificacoesPagSeguro() throws Exception {
        String notificacao = "{\"notificationType\":[\"%s\"],\"notificationCode\":[\"%s\"]}";
        String codigo = null;
        for (String[] caso : List.of(new String[] {"1", "PENDENTE", "AGUARDANDO_PAGAMENTO"}, new String[] {"3", "APROVADO", "AGUARDANDO_FATURAMENTO"},
                new String[] {"3,6", "ESTORNADO", "CANCELADO"}, new String[] {"7", "CANCELADO", "CANCELADO"})) {
            dados();
            pagarPS("creditCard", "'tok'", "C");
            codigo = (String) transacao().get("identificador");
            for (String status : caso[0].split(",")) {
                standIn("http://localhost:9554/test/transactions/" + codigo + "?status=" + status);
                notificar(pagSeguroService, "PAG_SEGURO", notificacao.formatted("transaction", codigo));
            }
            assertEquals(List.of(caso[1], caso[2]), List.of(transacao().get("status"), statusPedido()));
        }
        // a transaction the shop does not know is created from the notification
        jdbc.update("DELETE FROM dav WHERE status IS NOT NULL");
        jdbc.update("DELETE FROM transacaofinanceira");
        notificar(pagSeguroService, "PAG_SEGURO", notificacao.formatted("transaction", codigo));
        assertEquals(List.of(codigo, "CANCELADO"), List.of(transacao().get("identificador"), transacao().get("status")));
        notificar(pagSeguroService, "PAG_SEGURO", notificacao.formatted("subscription", "x"));
        assertEquals(List.of("VERIFICADO", "VERIFICADO"), jdbc.queryForList("SELECT status FROM webhooknotificacao ORDER BY id DESC LIMIT 2", String.class));
        assertThrows(UnicoMensagemUsuarioException.class, () -> notificar(pagSeguroService, "MERCADO_PAGO", notificacao.formatted("transaction", "x")));
    }

    @Test
    void recusasDeTipoDePessoaECupom() throws Exception {
        jdbc.update("UPDATE entidade SET tipopessoa = 'JURIDICA' WHERE codigo = 'K'");
        pagarMP("visa", "credit_card", "'tok'", "C").andExpect(status().isUnprocessableEntity()).andExpect(content().string(startsWith("WWW702 -")));
        jdbc.update("UPDATE entidade SET tipopessoa = NULL WHERE codigo = 'K'");
        pagarMP("visa", "credit_card", "'tok'", "C").andExpect(status().isUnprocessableEntity()).andExpect(content().string(startsWith("WWW702 -")));
        jdbc.update("UPDATE entidade SET tipopessoa = 'FISICA' WHERE codigo = 'K'");
        pagar("mercado-pago", CARTAO_MP.formatted("visa", "credit_card", "'tok'", "C", "'NAOHA'")).andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("WWW700 - Cupom 'NAOHA' não encontrado."));
        pagar("mercado-pago", CARTAO_MP.formatted("visa", "credit_card", "'tok'", "C", "'PROMO'")).andExpect(jsonPath("$.transacaoFinanceiraStatus").value("PENDENTE"));
    }
}
