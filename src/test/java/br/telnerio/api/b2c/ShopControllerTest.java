/*
 * Exercises the web-shop settings and freight endpoints end to end through MockMvc against the
 * test-profile database, with the freight URLs redirected to localhost ports. Two processes
 * started before all tests answer on ports 9545 and 9547, while the TNT test starts its own on
 * 9546 so it can also check what happens once that port goes quiet. Each test writes its own
 * configuracaoshop row, and where needed entidade and module rows, through JdbcTemplate. filial()
 * fills the branch's tax and address columns before each test and apagar() clears them afterwards,
 * so tests do not depend on run order.
 */
package br.telnerio.api.b2c;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.telnerio.api.b2c.delivery.tnt.TntCotacao;
import br.telnerio.api.b2c.service.TntShopService;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.b2c.ConfiguracaoShop;
import br.telnerio.commons.domain.pojo.b2c.ItemFrete;
import br.telnerio.commons.domain.pojo.enuns.TipoPessoa;
import br.telnerio.commons.domain.pojo.enuns.b2c.ModoTransporte;
import br.telnerio.commons.domain.pojo.enuns.nfe.TipoContribuinte;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.databind.ObjectMapper;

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

@SpringBootTest(properties = {"frete.braspress.url=http://localhost:9545/v1/", "frete.tnt.url=http://localhost:9546/tnt",
        "frete.melhor-envio.url=http://localhost:9547/me/", "frete.melhor-envio.url-homologacao=http://localhost:9549/me/"})
@AutoConfigureMockMvc
@ActiveProfiles("test")
public class ShopControllerTest {

    // Item JSON written with single quotes, which cotar turns into double quotes; the one %s is
    // the weight in kg, and the 20 x 10 x 30 box gives 6000 cm3, the 0.006 m3 the quote comments
    // start from.
    private static final String ITEM = "{'codigo': 'P1', 'quantidade': 1, 'preco': 100, 'total': 100, 'largura': 20, 'altura': 10, 'comprimento': 30,"
            + " 'peso': %s, 'precoEmbalagem': 2.50}";
    // Cart JSON for the confirmation endpoint; its placeholders are, in order, the service id, the
    // company's city and the shipment company id, and every cart carries one 1.5 kg package with
    // the same box as ITEM.
    private static final String CARRINHO = "{'service': %s, 'cidadeEmpresa': '%s', 'estadoEmpresa': 'SP', 'items': [{'codigo': 'P1', 'quantidade': 1}],"
            + " 'shipment': {'company': {'id': %s}, 'packages': [{'weight': 1.5, 'dimensions': {'height': 10, 'width': 20, 'length': 30}}]}}";

    // Started once for the whole class and killed in pararStandIns; the TNT process is instead
    // owned by its own test.
    private static Process braspress;
    private static Process melhorEnvio;

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private TntShopService tntShopService;

    // Both processes are listening before any request is made, since iniciar returns only once its
    // port accepts a connection.
    @BeforeAll
    static void iniciarStandIns() throws Exception {
        braspress = iniciar("BraspressStub", 9545);
        melhorEnvio = iniciar("MelhorEnvioStub", 9547);
    }

    @AfterAll
    static void pararStandIns() {
        braspress.destroy();
        melhorEnvio.destroy();
    }

    @BeforeEach
    void filial() {
        // Updates every filial row, giving the sender a CEP, a 14-digit CNPJ, a state registration
        // and JURIDICA before each test; apagar sets these columns back to NULL.
        jdbc.update("UPDATE filial SET cep = '01310-100', cnpj = '11.222.333/0001-81', inscricaoestadual = '110.042.490.114', tipopessoa = 'JURIDICA'");
    }

    @AfterEach
    void apagar() {
        // Runs after every test, also after a failed assertion, so configuration rows left by one
        // test cannot change the next one's quotes.
        jdbc.update("DELETE FROM configuracaoshop");
        jdbc.update("DELETE FROM configuradormodulo");
        jdbc.update("DELETE FROM entidade");
        jdbc.update("UPDATE filial SET cep = NULL, cnpj = NULL, inscricaoestadual = NULL, tipopessoa = NULL");
    }

    // Runs the named source file from stubs/ with the same JDK that runs the tests, passing the
    // port as its argument and sharing the console through inheritIO. It then probes the port with
    // a plain TCP connect, up to 100 attempts 200 ms apart, about 20 seconds in all, returning the
    // process on the first connect that succeeds and throwing IllegalStateException if none does.
    public static Process iniciar(String standIn, int porta) throws Exception {
        Process processo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/" + standIn + ".java", String.valueOf(porta))
                .inheritIO().start();
        for (int tentativa = 0; tentativa < 100; tentativa++) {
            try (Socket socket = new Socket("localhost", porta)) {
                return processo;
            } catch (IOException e) {
                Thread.sleep(200);
            }
        }
        throw new IllegalStateException(standIn + " não respondeu");
    }

    private ResultActions cotar(String tipoEntrega, String... itens) throws Exception {
        // The destination CEP and customer key C1 are fixed; C1 is the entidade codigo the TNT
        // test inserts. Every apostrophe in the built string becomes a double quote, so no value
        // passed in can contain one.
        String corpo = "{'tipoEntrega': '" + tipoEntrega + "', 'cepDestino': '80010-000', 'chaveCliente': 'C1', 'itens': [" + String.join(",", itens) + "]}";
        return mvc.perform(post("/b2c/frete/cotacao").contentType(MediaType.APPLICATION_JSON).content(corpo.replace('\'', '"')));
    }

    // Sends the cart with the same quote replacement as cotar and leaves every assertion to the
    // caller.
    private ResultActions confirmar(String carrinho) throws Exception {
        return mvc.perform(post("/b2c/frete/melhor-envio/confirmar").contentType(MediaType.APPLICATION_JSON).content(carrinho.replace('\'', '"')));
    }

    @Test
    void configuracaoSemMascarasSemTokenERetiradaPeloModulo() throws Exception {
        // Stored with masks; the settings response carries only the digits and leaves accessToken
        // out entirely.
        jdbc.update("INSERT INTO configuracaoshop (whatsapp, phone, accesstoken) VALUES ('(11) 98765-4321', '(11) 3333-4444', 'segredo')");
        mvc.perform(get("/b2c/settings")).andExpect(jsonPath("$.whatsApp").value("11987654321")).andExpect(jsonPath("$.phone").value("1133334444"))
                .andExpect(jsonPath("$.accessToken").doesNotExist()).andExpect(jsonPath("$.usarLocalRetirada").value(false));
        // usarLocalRetirada follows the RETIRADA_MERCADORIA_SHOP feature of the UNIPLUS_SHOP
        // module: false with no module rows, true once both are active, false again when the
        // feature alone is switched off. The INSERT ... SELECT ties the feature to whichever
        // module row exists, here the single one just inserted.
        jdbc.update("INSERT INTO configuradormodulo (modulo, ativo) VALUES ('UNIPLUS_SHOP', TRUE)");
        jdbc.update("INSERT INTO configuradormodulofuncionalidade (idconfiguradormodulo, funcionalidade, ativo) SELECT id, 'RETIRADA_MERCADORIA_SHOP', TRUE FROM configuradormodulo");
        mvc.perform(get("/b2c/settings")).andExpect(jsonPath("$.usarLocalRetirada").value(true));
        jdbc.update("UPDATE configuradormodulofuncionalidade SET ativo = FALSE");
        mvc.perform(get("/b2c/settings")).andExpect(jsonPath("$.usarLocalRetirada").value(false));
    }

    @Test
    void braspressRodoviarioEAereoComPrazoEEmbalagem() throws Exception {
        // With modalbraspress AMBOS two quotes come back, road first and air second, as the
        // ordered contains matchers require. The expected values are the totals in the comment
        // below plus the item's precoEmbalagem: 16.60 + 2.50 = 19.10 and 23.80 + 2.50 = 26.30.
        jdbc.update("INSERT INTO configuracaoshop (userbraspress, passwbraspress, prazoadicionalbraspress, modalbraspress) VALUES ('loja', 'senha', 2, 'AMBOS')");
        // 0.006 m3: road cubed weight 1.8 kg x 3.50 + 0.3% of 100 + 10 = 16.60; air real 1.5 kg x 9.00 + 0.30 + 10 = 23.80
        cotar("BRASPRESS", ITEM.formatted("1.5"))
                .andExpect(jsonPath("$[*].descricao").value(contains("Braspress", "Braspress(Aéreo)")))
                .andExpect(jsonPath("$[*].valor").value(contains(19.10, 26.30)))
                .andExpect(jsonPath("$[*].prazo").value(contains(12, 5)));
        // An item with no preco, packaging or dimensions yields an empty array rather than an
        // error response.
        cotar("BRASPRESS", "{'codigo': 'P1', 'quantidade': 1, 'total': 100, 'peso': 1.5}").andExpect(content().json("[]"));
    }

    @Test
    void tntComClienteContribuinteESemStandIn() throws Exception {
        // A CONTRIBUINTE_ICMS legal entity, found through the C1 key that cotar sends, which gives
        // the recipient the CO status the quote below depends on.
        jdbc.update("INSERT INTO entidade (codigo, nome, cnpjcpf, inscricaoestadual, tipopessoa, tipocontribuinte) VALUES ('C1', 'Cliente', '44555666000107', '1234', 'JURIDICA', 'CONTRIBUINTE_ICMS')");
        jdbc.update("INSERT INTO configuracaoshop (emailtnt, divisaoclientetnt, prazoadicionaltnt, modotransportetnt) VALUES ('loja@exemplo.com', '1', 1, 'RODOVIARIO')");
        // Started inside the test, unlike the other two, so it can be stopped halfway; the
        // expected total is 16.80 + 2.50 = 19.30.
        Process tnt = iniciar("TntStub", 9546);
        // a CO sender pays 0.6%: 1.5 kg x 2.80 + 0.60 + 12 = 16.80, plus 2.50 of packaging; regions 0 -> 8 + 3 days + 1
        cotar("TNT", ITEM.formatted("1.5")).andExpect(jsonPath("$[*].descricao").value(contains("TNT")))
                .andExpect(jsonPath("$[0].valor").value(19.30)).andExpect(jsonPath("$[0].prazo").value(12));
        // waitFor holds the test until the process has exited; with nothing left on port 9546 the
        // TNT quote comes back as an empty array, not a failure.
        tnt.destroy();
        tnt.waitFor();
        cotar("TNT", ITEM.formatted("1.5")).andExpect(content().json("[]"));
    }

    @Test
    void situacaoTributariaECepDeOrigemDaTnt() throws Exception {
        // Calls TntShopService directly with unsaved objects, so only the request fields it builds
        // are checked, with no HTTP round trip.
        ConfiguracaoShop configuracao = new ConfiguracaoShop();
        configuracao.setModoTransporteTnt(ModoTransporte.RODOVIARIO);
        Filial filial = new Filial();
        filial.setCep("01310-100");
        filial.setCnpj("123.456.789-09");
        filial.setTipoPessoa(TipoPessoa.FISICA);
        Entidade cliente = new Entidade();
        cliente.setTipoPessoa(TipoPessoa.JURIDICA);
        cliente.setInscricaoEstadual("12.34");
        List<ItemFrete> itens = List.of(new ObjectMapper().readValue(ITEM.formatted("1").replace('\'', '"'), ItemFrete.class));

        // Read back by property name through BeanUtil, in the same order as the expected lists.
        String[] campos = {"tpSituacaoTributariaRemetente", "tpSituacaoTributariaDestinatario", "nrInscricaoEstadualDestinatario", "cepOrigem"};
        TntCotacao cotacao = tntShopService.getDadosCotacao(configuracao, filial, cliente, itens, "80010-000").get(0).getCotacao();
        // First case: an 11-digit CPF-formatted number with FISICA gives sender PN, a customer
        // without tipoContribuinte gives NC and no state registration even though one is set, and
        // the origin CEP is the branch's with the hyphen removed.
        assertEquals(Arrays.asList("PN", "NC", null, "01310100"), Arrays.stream(campos).map(campo -> BeanUtil.get(cotacao, campo)).toList());

        // Second case changes four inputs at once: a 14-digit CNPJ with simplesNacional 1 gives
        // ME, a contribuinte customer gives CO with its registration reduced to digits, 12.34 to
        // 1234, and the shop's cepOrigem takes precedence over the branch CEP, 20000-000 to
        // 20000000.
        filial.setCnpj("11.222.333/0001-81");
        BeanUtil.set(filial, "simplesNacional", 1);
        cliente.setTipoContribuinte(TipoContribuinte.CONTRIBUINTE_ICMS);
        configuracao.setCepOrigem("20000-000");
        TntCotacao outra = tntShopService.getDadosCotacao(configuracao, filial, cliente, itens, "80010-000").get(0).getCotacao();
        assertEquals(List.of("ME", "CO", "1234", "20000000"), Arrays.stream(campos).map(campo -> BeanUtil.get(outra, campo)).toList());
    }

    @Test
    void melhorEnvioPorServicosEPesoLimite() throws Exception {
        // servicosmelhorenvio lists service ids separated by commas; ids 1 and 2 come back as PAC
        // then SEDEX.
        jdbc.update("INSERT INTO configuracaoshop (tokenmelhorenvio, servicosmelhorenvio) VALUES ('token', '1,2')");
        // 1.5 kg, regions 0 -> 8: PAC 1.5 x 2.10 + 15 + 16 = 34.15 in up to 13 days; SEDEX 1.5 x 4.30 + 22 + 16 = 44.45 in up to 10
        cotar("MELHOR_ENVIO", ITEM.formatted("1.5"))
                .andExpect(jsonPath("$[*].descricao").value(contains("Correios/PAC", "Correios/SEDEX")))
                .andExpect(jsonPath("$[*].valor").value(contains(34.15, 44.45)))
                .andExpect(jsonPath("$[*].prazo").value(contains(13, 10)));
        // At 15 kg only PAC is offered, so SEDEX has a weight limit somewhere between 1.5 and 15
        // kg.
        cotar("MELHOR_ENVIO", ITEM.formatted("15")).andExpect(jsonPath("$[*].descricao").value(contains("Correios/PAC")));
        // Narrowing the list to 2 leaves only SEDEX for the same 1.5 kg item.
        jdbc.update("UPDATE configuracaoshop SET servicosmelhorenvio = '2'");
        cotar("MELHOR_ENVIO", ITEM.formatted("1.5")).andExpect(jsonPath("$[*].descricao").value(contains("Correios/SEDEX")));
    }

    @Test
    void carrinhoETransportadorasDoMelhorEnvio() throws Exception {
        // Only the token is set, so requests go to frete.melhor-envio.url on port 9547 until
        // homologation is switched on below.
        jdbc.update("INSERT INTO configuracaoshop (tokenmelhorenvio) VALUES ('token')");
        mvc.perform(get("/b2c/frete/melhor-envio/transportadoras")).andExpect(jsonPath("$[*].name").value(contains("PAC", "SEDEX", ".Package")));
        // Service 1 from São Paulo with company 1, and service 3 from Campinas with company 2,
        // each return a protocol made of ORD- and the service id.
        confirmar(CARRINHO.formatted(1, "São Paulo", 1)).andExpect(jsonPath("$.protocol").value(startsWith("ORD-1-")));
        confirmar(CARRINHO.formatted(3, "Campinas", 2)).andExpect(jsonPath("$.protocol").value(startsWith("ORD-3-")));
        // The same service 3 from Santos is answered with status 422 and the WWW648 message as the
        // plain body.
        confirmar(CARRINHO.formatted(3, "Santos", 2)).andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("WWW648 - Não foi possível localizar agência Jadlog para a cidade 'Santos'."));

        // From here requests go to url-homologacao on port 9549, where this class starts no
        // process; the cart that succeeded above and a service 4 cart with company 3 are now both
        // rejected with 422, with codes WWW645 and WWW646.
        jdbc.update("UPDATE configuracaoshop SET homologationmelhorenvio = TRUE");
        confirmar(CARRINHO.formatted(1, "São Paulo", 1)).andExpect(status().isUnprocessableEntity()).andExpect(content().string(startsWith("WWW645 -")));
        confirmar(CARRINHO.formatted(4, "São Paulo", 3)).andExpect(status().isUnprocessableEntity()).andExpect(content().string(startsWith("WWW646 -")));
    }
}
