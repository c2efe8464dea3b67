/*
 * Covers several mobile API controllers in one Spring context: delivery proofs looked up by access
 * key and registered, production dashboard widgets, and the assistant endpoints under /ia. The
 * assistant endpoints cancel DAVs, report credit limits, register entities, invoice orders and
 * transmit invoices. Pedido-compra tax calculation is covered too, partly by calling controller
 * methods directly. Tests that need the tax authority start a stub process through
 * ShopControllerTest.iniciar on a fixed port and stop it in finally, so a failed assertion still
 * frees the port. cadastrar seeds an active EXPEDICAO module, user U1 (id 8), client C1 (id 100)
 * and product P1 (id 100), and apagar deletes the listed tables after each test.
 */
package br.telnerio.api.publicapi.mobile;

import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static br.telnerio.commons.domain.pojo.enuns.TipoEmissaoNotaFiscal.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import br.telnerio.api.b2c.ShopControllerTest;
import br.telnerio.api.publicapi.mobile.comprovanteEntrega.ComprovanteEntregaApiController;
import br.telnerio.api.publicapi.mobile.pedidoCompra.PedidoCompraApiController;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.OperacaoFiscal;
import br.telnerio.commons.modulo.notafiscal.nfe.NfeWebService;
import br.telnerio.commons.domain.wrapper.ImpostoWrapper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class MobileApiControllersTest {

    /**
     * Path prefix for the delivery-proof endpoints, passed to enviar.
     */
    static final String CE = "comprovante-entrega/";
    /**
     * A 44-character access key that notas gives to invoice 1.
     */
    static final String CHAVE = "35240111222333000181550010000001231000000010";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void cadastrar() {
        // buscarPorChaveEValidacoes later switches this module off to get the EXP130 error.
        jdbc.update("INSERT INTO configuradormodulo (modulo, ativo) VALUES ('EXPEDICAO', TRUE)");
        // Id 8 is the idUsuario expected on saved favourites, and code U1 is what the ia bearer
        // token names.
        jdbc.update("INSERT INTO usuario (id, codigo) VALUES (8, 'U1')");
        // The 5000 limit is the base for the credit-limit text in cancelarDavELimiteCredito.
        jdbc.update("INSERT INTO entidade (id, codigo, nome, limitecredito) VALUES (100, 'C1', 'Ana', 5000)");
        jdbc.update("INSERT INTO produto (id, codigo) VALUES (100, 'P1')");
    }

    @AfterEach
    void apagar() {
        for (String tabela : new String[]{"configuradormodulo", "propriedade", "notafiscalcomprovanteentrega", "notafiscal", "ordemproducao", "assistente", "mensagemfavoritaassistente",
                "usuario", "financeirodado", "davitem", "dav", "produto", "entidade", "naturezaoperacao", "operacaofiscal"})
            jdbc.update("DELETE FROM " + tabela);
    }

    private ResultActions enviar(String caminho, String corpo) throws Exception {
        // Tests write JSON with single quotes. Every apostrophe becomes a double quote here, so a
        // value cannot contain a literal apostrophe.
        return mvc.perform(post("/public-api/v1/" + caminho).contentType(MediaType.APPLICATION_JSON).content(corpo.replace('\'', '"')));
    }

    /**
     * The bearer token U1 links assistant calls to user 8.
     */
    private ResultActions ia(String caminho) throws Exception {
        return mvc.perform(get("/public-api/v1/ia" + caminho).header("Authorization", "Bearer U1"));
    }

    private void notas() {
        // Invoice 1 (document 123, total 90) gets CHAVE. Invoice 2 (document 124, total 10) gets
        // the same key with its last character replaced by "1". The stub rejects that key for its
        // check digit in registrarPendenteRegistradoERejeitado.
        jdbc.update("INSERT INTO notafiscal (id, documento, chaveacesso, valortotal, status, idcliente, idfilial, tipodocumento) VALUES"
                + " (1, '123', ?, 90, 1, 100, 1, 'SAIDA'), (2, '124', ?, 10, 1, 100, 1, 'SAIDA')", CHAVE, CHAVE.substring(0, 43) + "1");
    }

    @Test
    void buscarPorChaveEValidacoes() throws Exception {
        notas();
        // The key is sent with a space on each side and still finds invoice 1. No delivery proof
        // exists yet, so statusComprovante is absent.
        enviar(CE + "buscar-por-chave", "{'chave': ' " + CHAVE + " '}").andExpect(jsonPath("$.id").value(1))
                .andExpect(jsonPath("$.cliente").value("Ana")).andExpect(jsonPath("$.statusComprovante").doesNotExist());
        // The cases run in order and their updates accumulate. First, a key one character short
        // gives EXP129. Next, with the invoices marked as third-party issued, EXP131. Last, with
        // the module also off, EXP130 is reported even though the third-party flag is still set.
        String[][] casos = {{"", "EXP129"}, {"UPDATE notafiscal SET emissaoterceiros = 1", "EXP131"}, {"UPDATE configuradormodulo SET ativo = FALSE", "EXP130"}};
        for (String[] caso : casos) {
            if (!caso[0].isEmpty())
                jdbc.update(caso[0]);
            enviar(CE + "buscar-por-chave", "{'chave': '" + (caso[0].isEmpty() ? CHAVE.substring(1) : CHAVE) + "'}")
                    .andExpect(status().is(422)).andExpect(content().string(startsWith(caso[1])));
        }
    }

    @Test
    void registrarPendenteRegistradoERejeitado(@Autowired ComprovanteEntregaApiController controller) throws Exception {
        notas();
        String corpo = "{'idNotaFiscal': %d, 'nomeRecebedor': 'Rui', 'dataEntrega': '2024-05-02T10:00:00', 'imagem': 'aW1n'}";
        // Before property 10000357 is set, registering only stores the proof as PENDENTE.
        enviar(CE + "registrar", corpo.formatted(1)).andExpect(jsonPath("$.status").value("PENDENTE"));
        // With this property on branch 1, the same request goes to the tax authority.
        jdbc.update("INSERT INTO propriedade (numero, idfilial, valor) VALUES (10000357, 1, '1')");
        Process sefaz = ShopControllerTest.iniciar("NfeWebService", 9493);
        // The URL is set on a new NfeWebService, and the test relies on the controller's own calls
        // seeing it so that they reach the stub.
        new NfeWebService().setUrl("http://localhost:9493");
        try {
            enviar(CE + "registrar", corpo.formatted(1)).andExpect(jsonPath("$.status").value("REGISTRADO")).andExpect(jsonPath("$.codigoRetorno").value("135"));
            // Invoice 2's altered key is rejected, and the stub's code 253 and message are passed
            // on in erroTransmissao.
            enviar(CE + "registrar", corpo.formatted(2)).andExpect(jsonPath("$.status").value("REJEITADO"))
                    .andExpect(jsonPath("$.erroTransmissao").value("NFE02 - 253 - Rejeição: Dígito verificador da chave de acesso inválido"));
        } finally {
            // Waiting for the process to exit frees port 9493 for
            // faturarTransmitirEBuscarPorChave.
            sefaz.destroy();
            sefaz.waitFor();
        }
        // Three proof rows remain, one each for the pending, registered and rejected calls, so a
        // rejection is stored as well.
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(*) FROM notafiscalcomprovanteentrega", Integer.class));
        // The private summariser is called by reflection. A 400-character message followed by a
        // SOAP tail comes back as its first 300 characters plus "...".
        String resumo = ReflectionTestUtils.invokeMethod(controller, "resumirErroTransmissao", "x".repeat(400) + " SOAP Message: <a/>");
        assertEquals("x".repeat(300) + "...", resumo);
    }

    @Test
    void widgetsDeProducao() throws Exception {
        // 1 January of the current year, used as both the date and the due date of OP1 and OP2.
        String ano = java.time.LocalDate.now().getYear() + "-01-01";
        // OP1 is open, planned 10 and produced 4, and overdue. OP2 is concluded at 5 of 5. OP3 is
        // open, planned 2 and produced 0, dated today and due in 30 days.
        jdbc.update("INSERT INTO ordemproducao (idfilial, codigo, data, dataprevisao, status, quantidadeplanejada, quantidadeproduzida) VALUES"
                + " (1, 'OP1', ?, ?, 'ABERTA', 10, 4), (1, 'OP2', ?, ?, 'CONCLUIDA', 5, 5), (1, 'OP3', CURRENT_DATE, CURRENT_DATE + 30, 'ABERTA', 2, 0)", ano, ano, ano, ano);
        String url = "/public-api/v1/producao-widget/%s/buscar-dados?filtroData=%s";
        // Planned is 10 + 5 + 2 = 17. Remaining is (10 − 4) + (5 − 5) + (2 − 0) = 8.
        mvc.perform(get(url.formatted("saldo-geral", "ANO"))).andExpect(jsonPath("$.quantidadePlanejada").value(17)).andExpect(jsonPath("$.quantidadeRestante").value(8));
        // ABERTA is the only status shared by two orders (OP1 and OP3), and the first group
        // reports 2.
        mvc.perform(get(url.formatted("status-producao", "ANO"))).andExpect(jsonPath("$[0].quantidadeOrdens").value(2));
        // Only OP1 is both open and past due. OP3's due date lies ahead and OP2 is concluded.
        mvc.perform(get(url.formatted("ordens-producao-atrasadas", "ANO"))).andExpect(jsonPath("$.length()").value(1)).andExpect(jsonPath("$[0].descricao").value("OP1"));
        // The widget and PERSONALIZADO filter are fixed here. The following calls add only the
        // dates.
        url = url.formatted("saldo-geral", "PERSONALIZADO") + "&dataInicial=";
        // A range from 1 January to 1 January counts OP1 and OP2, both dated that day.
        mvc.perform(get(url + ano + "&dataFinal=" + ano)).andExpect(jsonPath("$.quantidadeOrdens").value(2));
        // An unreadable initial date gives API101, and a missing final date gives API102.
        mvc.perform(get(url + "x")).andExpect(content().string(startsWith("API101")));
        mvc.perform(get(url + ano)).andExpect(content().string(startsWith("API102")));
    }

    @Test
    void assistenteEFavoritos() throws Exception {
        // No assistant row exists yet, so the response has no nome.
        ia("").andExpect(jsonPath("$.nome").doesNotExist());
        jdbc.update("INSERT INTO assistente (idfilial, nome) VALUES (1, 'Lia')");
        ia("").andExpect(jsonPath("$.nome").value("Lia"));
        // The body of the favoritar response is the new favourite's id, which desfavoritar takes.
        String id = ia("/favoritar?msg=Olá").andReturn().getResponse().getContentAsString();
        ia("/atualizar-favoritos").andExpect(jsonPath("$[0].mensagem").value("Olá")).andExpect(jsonPath("$[0].idUsuario").value(8));
        ia("/desfavoritar?id=" + id);
        ia("/atualizar-favoritos").andExpect(jsonPath("$.length()").value(0));
    }

    @Test
    void cancelarDavELimiteCredito() throws Exception {
        // Client 100 owes 1300 on a receivable, which leaves 5000 − 1300 = 3700 available in the
        // limit text below.
        jdbc.update("INSERT INTO financeirodado (identidade, tipo, saldo) VALUES (100, 1, 1300)");
        // DAV 7 (type 6) is not invoiced and can be cancelled. DAV 9 (type 8) is already invoiced.
        jdbc.update("INSERT INTO dav (codigo, tipodocumento, faturado) VALUES ('7', 6, 0), ('9', 8, 1)");
        ia("/cancelar-dav?codigo=7").andExpect(content().string("Pedido 7 cancelada com sucesso."));
        // A second cancel of the same DAV reports that it is already cancelled instead of failing.
        ia("/cancelar-dav?codigo=7").andExpect(content().string("DAV 7 já está cancelado."));
        ia("/cancelar-dav?codigo=9").andExpect(content().string("Pedido de faturamento 9 já foi faturado."));
        ia("/cancelar-dav?codigo=999").andExpect(content().string("DAV 999 não encontrada"));
        // Amounts are formatted in Brazilian style, with a dot for thousands and a comma for
        // decimals.
        ia("/limite-credito?codigo=C1").andExpect(content().string("Limite de crédito: R$ 5.000,00; disponível: R$ 3.700,00."));
    }

    @Test
    void cadastrarEntidade() throws Exception {
        // The ConsultaCadastro stub listens on its own port, 9494.
        Process sefaz = ShopControllerTest.iniciar("ConsultaCadastro", 9494);
        try {
            // The CNPJ ending in 81 is registered as entity code 1. The one ending in 82 brings
            // back the stub's rejection text word for word.
            ia("/cadastrar-entidade?cnpjCpf=11222333000181&uf=SP").andExpect(content().string("O contribuinte 1 - CONTRIBUINTE 11222333000181 foi cadastrado com sucesso."));
            ia("/cadastrar-entidade?cnpjCpf=11222333000182&uf=SP").andExpect(content().string("Rejeicao: CNPJ da consulta nao cadastrado como contribuinte na UF"));
        } finally {
            sefaz.destroy();
            sefaz.waitFor();
        }
        // The stored CNPJ is punctuated, the state is SP and the cliente flag is 1.
        assertEquals("11.222.333/0001-81 SP 1", jdbc.queryForObject("SELECT CONCAT_WS(' ', cnpjcpf, estado, cliente) FROM entidade WHERE codigo = '1'", String.class));
    }

    @Test
    void faturarTransmitirEBuscarPorChave() throws Exception {
        // DAV 8 has items of 20 and 10, adding up to its value of 30.
        jdbc.update("INSERT INTO dav (id, codigo, tipodocumento, idcliente, valor) VALUES (2, '8', 6, 100, 30)");
        jdbc.update("INSERT INTO davitem (iddav, nritem, idproduto, quantidade, precounitario, total) VALUES (2, 1, 100, 2, 10, 20), (2, 2, 100, 1, 10, 10)");
        ia("/faturar-pedido?codigo=8").andExpect(content().string("Pedido 8 faturado na nota fiscal 1."));
        // The invoice totals 30.00, with two copied items and one origin row pointing at DAV 2.
        assertEquals("30.00 2 1", jdbc.queryForObject("SELECT CONCAT_WS(' ', valortotal, (SELECT COUNT(*) FROM notafiscalitem),"
                + " (SELECT COUNT(*) FROM notafiscalorigem WHERE iddav = 2)) FROM notafiscal", String.class));
        Process sefaz = ShopControllerTest.iniciar("NfeWebService", 9493);
        new NfeWebService().setUrl("http://localhost:9493");
        try {
            ia("/transmitir-nf?numeroNota=1").andExpect(jsonPath("$.sucesso").value(true));
        } finally {
            sefaz.destroy();
            sefaz.waitFor();
        }
        // The access key is only known once transmission has stored it. Looking it up returns
        // invoice number 1.
        String chave = jdbc.queryForObject("SELECT chaveacesso FROM notafiscal", String.class);
        enviar(CE + "buscar-por-chave", "{'chave': '" + chave + "'}").andExpect(jsonPath("$.numero").value("1"));
    }

    @Test
    void calcularImpostos(@Autowired PedidoCompraApiController controller) throws Exception {
        // Both rows use id 7 and code 5102, so the CFOP id 7 gives the same code whichever table
        // is read.
        jdbc.update("INSERT INTO naturezaoperacao (id, codigo) VALUES (7, '5102')");
        jdbc.update("INSERT INTO operacaofiscal (id, codigo) VALUES (7, '5102')");
        String url = "pedido-compra/calcular-impostos?mapearAcoes=true&origem=0";
        // CFOP id 7 resolves to code 5102, and no follow-up actions are returned.
        enviar(url, "{'item': {'idProduto': 100, 'idCfop': 7}, 'estado': 'SP', 'calcularImposto': true}")
                .andExpect(jsonPath("$.item.cfop").value("5102")).andExpect(jsonPath("$.acoes.length()").value(0));
        // A body holding only the product id is rejected with an API54 code.
        enviar(url, "{'item': {'idProduto': 100}}").andExpect(content().string(startsWith("API54")));
        ImpostoWrapper wrapper = new ImpostoWrapper();
        Entidade entidade = new Entidade();
        // The wrapper has no estado of its own, only an entity whose state id is RO's.
        BeanUtil.set(entidade, "idEstado", jdbc.queryForObject("SELECT id FROM estado WHERE codigo = 'RO'", Long.class));
        BeanUtil.set(wrapper, "entidade", entidade);
        // The direct controller calls below run on the connection opened here, which finally
        // closes even if an assertion fails.
        ConnectionSql.abrir(true);
        try {
            assertEquals("RO", controller.getCodigoEstado(wrapper));
            BeanUtil.set(wrapper, "estado", "SP");
            // Once estado is set on the wrapper, it takes precedence over the entity's state.
            assertEquals("SP", controller.getCodigoEstado(wrapper));
            // Without property 372, own-issue notes do not use fiscal operations, and id 7 does
            // not yield an OperacaoFiscal.
            assertTrue(!controller.utilizaOperacaoFiscal(PROPRIA, 1L) && !(controller.getParametrosNotaFiscalInterface(7L, false) instanceof OperacaoFiscal));
            jdbc.update("INSERT INTO propriedade (numero, idfilial, valor) VALUES (372, 1, '1')");
            // With property 372 set to '1' on branch 1, only PROPRIA uses fiscal operations, and
            // id 7 with the flag true does yield an OperacaoFiscal.
            assertTrue(controller.utilizaOperacaoFiscal(PROPRIA, 1L) && !controller.utilizaOperacaoFiscal(TERCEIROS, 1L) && controller.getParametrosNotaFiscalInterface(7L, true) instanceof OperacaoFiscal);
        } finally {
            ConnectionSql.fechar();
        }
    }
}
