/*
 * This Spring Boot integration test drives the b2c payment endpoints against two local HTTP
 * processes started before all tests; one of them uses HTTPS, and its certificate is added to a
 * truststore the test generates. Every test starts from the rows dados inserts: a client, shop
 * settings, a coupon, and three carts C, C2 and C3 with one item each. limpar deletes those rows
 * afterwards. Payments go through MockMvc via pagar, standIn sets a payment's outcome directly on
 * the local process, and notificar stores and processes webhook notifications. Assertions read the
 * latest transacaofinanceira and dav rows.
 */
package br.telnerio.api.b2c;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.matchesPattern;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.telnerio.api.b2c.payment.PaymentInterface;
import br.telnerio.api.b2c.payment.service.MercadoPagoService;
import br.telnerio.api.b2c.payment.service.PagSeguroService;
import br.telnerio.api.batch.BatchControllerTest;
import br.telnerio.api.batch.TaskProcessor;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.domain.regranegocio.b2c.WebHookNotificacaoRN;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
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
import org.springframework.web.client.RestTemplate;

/**
 * The two gateway URLs point at the local ports, 9553 over HTTPS and 9554 over plain HTTP, where
 * iniciar starts the two processes.
 */
@SpringBootTest(properties = {"mercadopago.url=https://127.0.0.1:9553", "pagseguro.url=http://localhost:9554/v2/"})
@AutoConfigureMockMvc
@ActiveProfiles("test")
class PaymentControllerTest {

    // one body for both gateways: each request reads its own fields
    private static final String PAGAMENTO = "{'transaction_amount': 10.10, 'installments': 1, 'installmentQuantity': 1, 'installmentValue': 10.10, 'noInterestInstallmentQuantity': 1,"
            + " 'cardHolderAreaCode': '11', 'cardHolderPhone': '99999-8888', 'docType': 'CPF', 'docNumber': '12345678909', 'payment_method_id': '%1$s', 'paymentMethod': '%1$s', 'payment_type': '%2$s', 'token': %3$s, 'creditCardToken': %3$s,"
            + " 'orderRequest': {'cart': {'chave': '%4$s'}, 'entidade': {'chaveUniplusShop': 'K1'}, 'promoCode': %5$s}}";
    // The Mercado Pago format takes the notification type and the payment id.
    private static final String NOTIFICACAO_MP = "{\"type\":\"%s\",\"data\":{\"id\":\"%s\"},\"action\":\"payment.updated\"}";
    // The PagSeguro format puts each value inside a one-element array.
    private static final String NOTIFICACAO_PS = "{\"notificationType\":[\"%s\"],\"notificationCode\":[\"%s\"]}";

    // Both processes are shared by every test and stopped in parar.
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

    @Autowired
    private TaskProcessor processor;

    @BeforeAll
    static void iniciar() throws Exception {
        KeyStore confiaveis = KeyStore.getInstance("PKCS12");
        confiaveis.load(null, null);
        confiaveis.setCertificateEntry("dev", CertificateFactory.getInstance("X.509").generateCertificate(new FileInputStream("src/main/resources/dev-cert.pem")));
        confiaveis.store(new FileOutputStream("target/dev-truststore.p12"), "changeit".toCharArray());
        System.setProperty("javax.net.ssl.trustStore", "target/dev-truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // the JDK's connections keep the context of their first call: give them one that reads this store
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null managers make init use the default trust managers. They are created now, after the
        // truststore properties were set, so they read the generated file.
        ssl.init(null, null, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // The processes start after the TLS setup, so their first connection already uses the new
        // default socket factory.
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
        // Dependent tables come before the ones they reference. The WHERE fragments appended to
        // some names keep other rows: dav rows whose status is not greater than '', the task rows
        // with a tipo (which keeps the CRON task that jobDeNotificacoes launches), and the seed
        // city, client and product.
        for (String tabela : List.of("financeirodado", "dav WHERE status > ''", "carrinhocomprasitem", "carrinhocompras", "transacaofinanceira", "webhooknotificacao",
                "administradoracartao", "configuracaoshop", "configuradormodulo", "task WHERE tipo IS NULL", "cupom", "entidade WHERE codigo = 'K'", "produto WHERE codigo = 'PS'", "cidade WHERE nome = 'K'")) {
            jdbc.update("DELETE FROM " + tabela);
        }
    }

    @BeforeEach
    void dados() {
        // limpar runs first, so calling dados again in the middle of a test resets every cart and
        // row to the starting state.
        limpar();
        // Each insert reads the id produced by the one before it, so the order city, client, card
        // administrator, shop settings must hold.
        jdbc.update("INSERT INTO cidade (nome, idestado) SELECT 'K', id FROM estado WHERE codigo = 'SP'");
        jdbc.update("INSERT INTO entidade (codigo, nome, cnpjcpf, tipopessoa, chaveuniplusshop, endereco, numero, cep, idcidade) SELECT 'K', 'Maria Silva',"
                + " '123.456.789-09', 'FISICA', 'K1', 'Rua A', '10', '01310-100', id FROM cidade WHERE nome = 'K'");
        jdbc.update("INSERT INTO administradoracartao (identidade) SELECT id FROM entidade WHERE codigo = 'K'");
        jdbc.update("INSERT INTO configuracaoshop (accesstoken, emailpayment, payment_publickey, idadministradora) SELECT 'TOKEN', 'loja@exemplo.com', 'PS', id FROM administradoracartao");
        jdbc.update("INSERT INTO produto (codigo, nome) VALUES ('PS', 'Produto')");
        jdbc.update("INSERT INTO cupom (codigo) VALUES ('PROMO')");
        for (String chave : List.of("C", "C2", "C3")) {
            jdbc.update("INSERT INTO carrinhocompras (chave, idcliente) SELECT ?, id FROM entidade WHERE codigo = 'K'", chave);
        }
        // The cross join gives each of the three carts one item of product PS, quantity 1 at
        // 10.10, which is the 10.10 the tests expect as the transaction value.
        jdbc.update("INSERT INTO carrinhocomprasitem (idcarrinhocompras, idproduto, quantidade, preco) SELECT c.id, p.id, 1, 10.10 FROM carrinhocompras c, produto p WHERE p.codigo = 'PS'");
    }

    private ResultActions pagar(String integradora, String meio, String token, String carrinho, String cupom) throws Exception {
        // The method fills %1$s into both method fields. It picks credit_card only for visa and
        // ticket otherwise, and passes the token, cart and coupon as raw text. Callers quote
        // values such as 'tok'. A null argument formats as the literal null and so becomes JSON
        // null. Single quotes become double quotes after formatting, so 'tok' turns into "tok".
        String json = PAGAMENTO.formatted(meio, meio.equals("visa") ? "credit_card" : "ticket", token, carrinho, cupom);
        return mvc.perform(post("/b2c/payment/" + integradora + "/pagamento").contentType(MediaType.APPLICATION_JSON).content(json.replace('\'', '"')));
    }

    private ResultActions mp(String meio, String token, String carrinho) throws Exception {
        return pagar("mercado-pago", meio, token, carrinho, null);
    }

    private ResultActions ps(String token, String carrinho) throws Exception {
        // Because the method is creditCard and not visa, payment_type is sent as ticket. The
        // PagSeguro request reads only its own fields.
        return pagar("pag-seguro", "creditCard", token, carrinho, null);
    }

    private Map<String, Object> transacao() {
        // The highest id is the transaction that the most recent call created.
        return jdbc.queryForMap("SELECT * FROM transacaofinanceira ORDER BY id DESC LIMIT 1");
    }

    private Object statusPedido() {
        // This reads the status of the newest order (dav row).
        return jdbc.queryForObject("SELECT status FROM dav ORDER BY id DESC LIMIT 1", String.class);
    }

    private ResultActions cancelar() throws Exception {
        // The cancel call always targets the newest transaction.
        return mvc.perform(post("/b2c/payment/transacao/" + transacao().get("id") + "/cancelar"));
    }

    // the test's own call to the stand-in: the last transaction's payment takes the status
    private String standIn(String status) throws Exception {
        // The target URL is chosen by the entidade column of the newest transaction. The status is
        // appended to the URL unencoded, so a value such as "7&cancellationSource=INTERNAL" adds a
        // second query parameter. The identifier is returned for use in notifications.
        Map<String, Object> transacao = transacao();
        String url = "MERCADOPAGO".equals(transacao.get("entidade")) ? "https://127.0.0.1:9553/test/payments/" : "http://localhost:9554/test/transactions/";
        new RestTemplate().postForObject(url + transacao.get("identificador") + "?status=" + status, null, String.class);
        return (String) transacao.get("identificador");
    }

    private void notificar(PaymentInterface<?> servico, String integracao, String json) throws UnicoMensagemUsuarioException {
        // The notification row is stored first and then loaded by its MAX(id), so processing
        // always handles the row just inserted.
        jdbc.update("INSERT INTO webhooknotificacao (integracao, notificacaorecebida) VALUES (?, ?)", integracao, json);
        ConnectionSql.abrir(true);
        try {
            servico.processarNotificacao(null, WebHookNotificacaoRN.getInstance().buscarPorId(jdbc.queryForObject("SELECT MAX(id) FROM webhooknotificacao", Long.class)));
        } finally {
            ConnectionSql.fechar();
        }
    }

    @Test
    void sessoesEMercadoPago() throws Exception {
        // The PagSeguro session endpoint must answer with 32 lowercase hex characters.
        mvc.perform(get("/b2c/payment/mercado-pago/sessao")).andExpect(jsonPath("$[*].id").value(hasItem("visa")));
        mvc.perform(get("/b2c/payment/pag-seguro/sessao")).andExpect(content().string(matchesPattern("[0-9a-f]{32}")));
        mp("visa", "'tok'", "C").andExpect(jsonPath("$.transacaoFinanceiraStatus").value("PENDENTE"))
                .andExpect(jsonPath("$.mensagem").value("Para finalizar a sua compra conclua a pendência"));
        Map<String, Object> transacao = transacao();
        // A pending card payment already closes cart C and leaves its order waiting for payment.
        assertEquals(List.of("PENDENTE", "10.10", "AGUARDANDO_PAGAMENTO", true), List.of(transacao.get("status"), transacao.get("valor").toString(), statusPedido(),
                jdbc.queryForObject("SELECT fechado FROM carrinhocompras WHERE chave = 'C'", Boolean.class)));
        // Paying the closed cart C again is refused with 422 and WWW704.
        mp("visa", "'tok'", "C").andExpect(status().isUnprocessableEntity()).andExpect(content().string("WWW704 - Carrinho de compras já finalizado."));
        mp("visa", null, "C2").andExpect(jsonPath("$.transacaoFinanceiraStatus").value("EXCECAO"));
        // The failed payment on C2 (null token) must not create a second order with a status.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM dav WHERE status IS NOT NULL", Integer.class));
        // A ticket payment on C2 succeeds after that failure and links to a boleto at the same
        // host as the gateway URL.
        mp("ticket", null, "C2").andExpect(jsonPath("$.mensagem").value("Para finalizar a sua compra pague o boleto"))
                .andExpect(jsonPath("$.link").value(startsWith("https://127.0.0.1:9553/boleto/")));
    }

    @Test
    void boletoProprioEPixSemIntegradora() throws Exception {
        // With the shop's own boleto and pix enabled and the gateway credentials cleared, both
        // payments stay pending without the integrators.
        jdbc.update("UPDATE configuracaoshop SET boletoproprio = TRUE, pix = TRUE, accesstoken = NULL, payment_publickey = NULL");
        mp("bolbradesco", null, "C").andExpect(jsonPath("$.transacaoFinanceiraStatus").value("PENDENTE"));
        assertEquals("BOLETO", transacao().get("meiopagamento"));
        pagar("pag-seguro", "pix", null, "C2", null).andExpect(jsonPath("$.transacaoFinanceiraStatus").value("PENDENTE"));
        assertEquals("PIX", transacao().get("meiopagamento"));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM dav WHERE status = 'AGUARDANDO_PAGAMENTO'", Integer.class));
        // Each pending payment must also leave a receivable of 10.10 for a client.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM financeirodado WHERE tipo = 1 AND saldo = 10.10 AND identidade > 0", Integer.class));
    }

    @Test
    void cancelamentoMercadoPago() throws Exception {
        // There are three cases. Cancelling a pending payment gives CANCELADO, cancelling an
        // approved one gives ESTORNADO, and cancelling one already cancelled at the gateway gives
        // CANCELADO.
        mp("visa", "'tok'", "C");
        cancelar();
        assertEquals("CANCELADO", transacao().get("status"));
        mp("visa", "'tok'", "C2");
        standIn("approved");
        cancelar();
        assertEquals("ESTORNADO", transacao().get("status"));
        mp("visa", "'tok'", "C3");
        standIn("cancelled");
        cancelar();
        assertEquals("CANCELADO", transacao().get("status"));
        // After the identifier is changed to one the gateway does not know, the cancel call fails
        // with WWW687.
        jdbc.update("UPDATE transacaofinanceira SET identificador = '999'");
        cancelar().andExpect(status().isUnprocessableEntity()).andExpect(content().string(startsWith("WWW687 -")));
    }

    @Test
    void pagSeguroCartaoECancelamento() throws Exception {
        ps("'tok'", "C").andExpect(jsonPath("$.transacaoFinanceiraStatus").value("PENDENTE")).andExpect(jsonPath("$.pedido").isNumber());
        // The message sent to the gateway carries the phone 99999-8888 without its hyphen.
        assertTrue(transacao().get("mensagemoriginalenviada").toString().contains("creditCardHolderPhone=[999998888]"));
        cancelar();
        assertEquals("CANCELADO", transacao().get("status"));
        ps("'tok'", "C2");
        // Status 3 is set on the gateway and the notification is processed, which approves the
        // transaction and moves the order to invoicing.
        notificar(pagSeguroService, "PAG_SEGURO", NOTIFICACAO_PS.formatted("transaction", standIn("3")));
        assertEquals(List.of("APROVADO", "AGUARDANDO_FATURAMENTO"), List.of(transacao().get("status"), statusPedido()));
        cancelar();
        assertEquals("ESTORNADO", transacao().get("status"));
        ps("'tok'", "C3");
        // Status 7 with an internal cancellation source makes the cancel call record CANCELADO,
        // with the gateway's own message.
        standIn("7&cancellationSource=INTERNAL");
        cancelar();
        assertEquals(List.of("CANCELADO", "Transação já cancelada pelo PagSeguro."), List.of(transacao().get("status"), transacao().get("mensagemoriginalcancelamento")));
        jdbc.update("UPDATE transacaofinanceira SET identificador = 'X'");
        cancelar().andExpect(status().isUnprocessableEntity()).andExpect(content().string(startsWith("WWW694 -")));
        // dados reopens cart C, so a fresh payment without a token can be tried. It gives EXCECAO
        // carrying the gateway's error text.
        dados();
        ps(null, "C").andExpect(jsonPath("$.transacaoFinanceiraStatus").value("EXCECAO")).andExpect(jsonPath("$.mensagem").value("53004 - creditCardToken is required."));
    }

    @Test
    void notificacoesMercadoPago() throws Exception {
        // Each case lists the gateway status, then the expected transaction status, then the
        // expected order status. dados resets the carts at each pass, so cart C can be paid again.
        for (List<String> caso : List.of(List.of("approved", "APROVADO", "AGUARDANDO_FATURAMENTO"), List.of("cancelled", "CANCELADO", "CANCELADO"),
                List.of("refunded", "ESTORNADO", "CANCELADO"))) {
            dados();
            mp("visa", "'tok'", "C");
            notificar(mercadoPagoService, "MERCADO_PAGO", NOTIFICACAO_MP.formatted("payment", standIn(caso.get(0))));
            assertEquals(List.of(caso.get(1), caso.get(2), "VERIFICADO"), List.of(transacao().get("status"), statusPedido(),
                    jdbc.queryForObject("SELECT status FROM webhooknotificacao", String.class)));
        }
        // A notification for a payment id that has no transaction throws WWW595.
        assertEquals("WWW595 - Transação financeira não encontrada.", assertThrows(UnicoMensagemUsuarioException.class,
                () -> notificar(mercadoPagoService, "MERCADO_PAGO", NOTIFICACAO_MP.formatted("payment", "999"))).getMessage());
        // A notification of another type is still marked VERIFICADO.
        notificar(mercadoPagoService, "MERCADO_PAGO", NOTIFICACAO_MP.formatted("plan", "1"));
        assertEquals("VERIFICADO", jdbc.queryForObject("SELECT status FROM webhooknotificacao ORDER BY id DESC LIMIT 1", String.class));
    }

    @Test
    void notificacoesPagSeguro() throws Exception {
        String codigo = null;
        // The gateway statuses of a case are applied one by one, each followed by its
        // notification. "3,6" therefore approves the payment and then refunds it, which ends in
        // ESTORNADO.
        for (List<String> caso : List.of(List.of("1", "PENDENTE", "AGUARDANDO_PAGAMENTO"), List.of("3,6", "ESTORNADO", "CANCELADO"),
                List.of("7", "CANCELADO", "CANCELADO"))) {
            dados();
            ps("'tok'", "C");
            for (String status : caso.get(0).split(",")) {
                codigo = standIn(status);
                notificar(pagSeguroService, "PAG_SEGURO", NOTIFICACAO_PS.formatted("transaction", codigo));
            }
            assertEquals(caso.subList(1, 3), List.of(transacao().get("status"), statusPedido()));
        }
        // a transaction the shop does not know is created from the notification
        limpar();
        notificar(pagSeguroService, "PAG_SEGURO", NOTIFICACAO_PS.formatted("transaction", codigo));
        assertEquals(List.of(codigo, "CANCELADO"), List.of(transacao().get("identificador"), transacao().get("status")));
        notificar(pagSeguroService, "PAG_SEGURO", NOTIFICACAO_PS.formatted("subscription", "x"));
        // After limpar, only the two notifications sent since then remain, and both are
        // VERIFICADO.
        assertEquals(List.of("VERIFICADO", "VERIFICADO"), jdbc.queryForList("SELECT status FROM webhooknotificacao", String.class));
        // A notification in PagSeguro format stored under the MERCADO_PAGO integration fails to
        // process.
        assertThrows(UnicoMensagemUsuarioException.class, () -> notificar(pagSeguroService, "MERCADO_PAGO", NOTIFICACAO_PS.formatted("transaction", "x")));
    }

    @Test
    void recusasDeTipoDePessoaECupom() throws Exception {
        // Both a legal-entity client and one without a person type are refused with WWW702.
        for (String tipo : new String[] {"'JURIDICA'", "NULL"}) {
            jdbc.update("UPDATE entidade SET tipopessoa = " + tipo + " WHERE codigo = 'K'");
            mp("visa", "'tok'", "C").andExpect(status().isUnprocessableEntity()).andExpect(content().string(startsWith("WWW702 -")));
        }
        jdbc.update("UPDATE entidade SET tipopessoa = 'FISICA' WHERE codigo = 'K'");
        // An unknown coupon is refused with WWW700. The next call pays cart C with PROMO, which
        // works only because the refused calls left the cart open.
        pagar("mercado-pago", "visa", "'tok'", "C", "'NAOHA'").andExpect(status().isUnprocessableEntity()).andExpect(content().string("WWW700 - Cupom 'NAOHA' não encontrado."));
        pagar("mercado-pago", "visa", "'tok'", "C", "'PROMO'").andExpect(jsonPath("$.transacaoFinanceiraStatus").value("PENDENTE"));
    }

    @Test
    void jobDeNotificacoes() throws Exception {
        // The shop module must be active for the CRON job to process notifications.
        jdbc.update("INSERT INTO configuradormodulo (modulo, ativo) VALUES ('UNIPLUS_SHOP', TRUE)");
        mp("visa", "'tok'", "C");
        String pagamento = standIn("approved");
        // The unknown payment 999 is stored before the real one, so the job meets the failing
        // notification first.
        for (String id : List.of("999", pagamento)) {
            jdbc.update("INSERT INTO webhooknotificacao (integracao, notificacaorecebida) VALUES ('MERCADO_PAGO', ?)", NOTIFICACAO_MP.formatted("payment", id));
        }
        // The CRON task is launched by its uuid, and a single tick runs it.
        mvc.perform(post("/batch/tasks/" + jdbc.queryForObject("SELECT uuid FROM task WHERE tipo = 'CRON'", String.class) + "/launch"));
        BatchControllerTest.tick(processor);
        // The failure of the first notification is recorded on the task. The approval in the
        // second one is still applied, so the job goes on after a failing notification.
        mvc.perform(get("/batch/tasks?status=FAILED")).andExpect(jsonPath("$[0].errorMessage").value("WWW595 - Transação financeira não encontrada."));
        assertEquals(List.of("APROVADO", "AGUARDANDO_FATURAMENTO"), List.of(transacao().get("status"), statusPedido()));
        // The failed notification keeps a null status, and only the processed one becomes
        // VERIFICADO.
        assertEquals(Arrays.asList(null, "VERIFICADO"), jdbc.queryForList("SELECT status FROM webhooknotificacao ORDER BY id", String.class));
    }
}
