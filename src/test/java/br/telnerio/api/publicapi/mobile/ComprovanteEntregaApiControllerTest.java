package br.telnerio.api.publicapi.mobile;

import static org.hamcrest.Matchers.nullValue;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.telnerio.api.b2c.ShopControllerTest;
import br.telnerio.api.publicapi.mobile.comprovanteEntrega.ComprovanteEntregaApiController;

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
class ComprovanteEntregaApiControllerTest {

    static final String CHAVE = "35240111222333000181550010000001231000000010";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void cadastrar() {
        jdbc.update("INSERT INTO configuradormodulo (modulo, ativo) VALUES ('EXPEDICAO', TRUE)");
        jdbc.update("INSERT INTO entidade (id, codigo, nome) VALUES (1, 'C1', 'Ana')");
        jdbc.update("INSERT INTO notafiscal (id, documento, chaveacesso, valortotal, status, idcliente, idfilial, tipodocumento) VALUES"
                + " (1, '123', ?, 90, 1, 1, 1, 'SAIDA'), (2, '124', ?, 10, 1, 1, 1, 'SAIDA')", CHAVE, CHAVE.substring(0, 43) + "1");
    }

    @AfterEach
    void apagar() {
        for (String tabela : new String[]{"configuradormodulo", "propriedade", "notafiscalcomprovanteentrega", "notafiscal", "entidade", "ordemproducao"})
            jdbc.update("DELETE FROM " + tabela);
    }

    private ResultActions enviar(String caminho, String corpo) throws Exception {
        return mvc.perform(post("/public-api/v1/comprovante-entrega/" + caminho).contentType(MediaType.APPLICATION_JSON).content(corpo.replace('\'', '"')));
    }

    @Test
    void buscarPorChaveEValidacoes() throws Exception {
        enviar("buscar-por-chave", "{'chave': ' " + CHAVE + " '}").andExpect(status().isOk()).andExpect(jsonPath("$.id").value(1))
                .andExpect(jsonPath("$.cliente").value("Ana")).andExpect(jsonPath("$.statusComprovante").value(nullValue()));
        enviar("buscar-por-chave", "{'chave': '" + CHAVE.substring(1) + "'}").andExpect(status().is(422)).andExpect(content().string(startsWith("EXP129")));
        jdbc.update("UPDATE notafiscal SET emissaoterceiros = 1");
        enviar("buscar-por-chave", "{'chave': '" + CHAVE + "'}").andExpect(status().is(422)).andExpect(content().string(startsWith("EXP131")));
        jdbc.update("UPDATE configuradormodulo SET ativo = FALSE");
        enviar("buscar-por-chave", "{'chave': '" + CHAVE + "'}").andExpect(status().is(422)).andExpect(content().string(startsWith("EXP130")));
    }

    @Test
    void registrarPendenteRegistradoERejeitado() throws Exception {
        String corpo = "{'idNotaFiscal': %d, 'nomeRecebedor': 'Rui', 'documentoRecebedor': '11144477735', 'dataEntrega': '2024-05-02T10:00:00', 'latitude': -23.5, 'longitude': -46.6, 'imagem': 'aW1n'}";
        enviar("registrar", corpo.formatted(1)).andExpect(jsonPath("$.status").value("PENDENTE"));
        jdbc.update("INSERT INTO propriedade (numero, idfilial, valor) VALUES (10000357, 1, '1')");
        Process sefaz = ShopControllerTest.iniciar("NfeWebService", 9493);
        try {
            enviar("registrar", corpo.formatted(1)).andExpect(jsonPath("$.status").value("REGISTRADO")).andExpect(jsonPath("$.codigoRetorno").value("135"));
            enviar("registrar", corpo.formatted(2)).andExpect(jsonPath("$.status").value("REJEITADO"))
                    .andExpect(jsonPath("$.erroTransmissao").value("NFE02 - 236 - Rejeicao: Chave de Acesso com digito verificador invalido"));
        } finally {
            sefaz.destroy();
            sefaz.waitFor();
        }
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(*) FROM notafiscalcomprovanteentrega", Integer.class));
        enviar("buscar-por-chave", "{'chave': '" + CHAVE + "'}").andExpect(jsonPath("$.statusComprovante").value("Pendente"));
    }

    @Test
    void erroTransmissaoResumido(@Autowired ComprovanteEntregaApiController controller) {
        String longo = "x".repeat(400);
        assertEquals("Falhou.", ReflectionTestUtils.invokeMethod(controller, "resumirErroTransmissao", "Falhou. SOAP Message: <a/>"));
        assertEquals("x".repeat(300) + "...", ReflectionTestUtils.invokeMethod(controller, "resumirErroTransmissao", longo + " SOAP Message: <a/>"));
    }

    @Test
    void widgetsDeProducao() throws Exception {
        String ano = java.time.LocalDate.now().getYear() + "-01-01";
        jdbc.update("INSERT INTO ordemproducao (idfilial, codigo, data, dataprevisao, status, quantidadeplanejada, quantidadeproduzida) VALUES"
                + " (1, 'OP1', ?, ?, 'ABERTA', 10, 4), (1, 'OP2', ?, ?, 'CONCLUIDA', 5, 5), (1, 'OP3', CURRENT_DATE, CURRENT_DATE + 30, 'ABERTA', 2, 0)", ano, ano, ano, ano);
        String url = "/public-api/v1/producao-widget/%s/buscar-dados?filtroData=%s";
        mvc.perform(get(url.formatted("saldo-geral", "ANO"))).andExpect(jsonPath("$.quantidadePlanejada").value(17))
                .andExpect(jsonPath("$.quantidadeProduzida").value(9)).andExpect(jsonPath("$.quantidadeRestante").value(8));
        mvc.perform(get(url.formatted("status-producao", "ANO"))).andExpect(jsonPath("$[0].descricao").value("ABERTA")).andExpect(jsonPath("$[0].quantidadeOrdens").value(2));
        mvc.perform(get(url.formatted("ordens-producao-atrasadas", "ANO"))).andExpect(jsonPath("$.length()").value(1)).andExpect(jsonPath("$[0].descricao").value("OP1"));
        mvc.perform(get(url.formatted("saldo-geral", "PERSONALIZADO") + "&dataInicial=" + ano + "&dataFinal=" + ano)).andExpect(jsonPath("$.quantidadeOrdens").value(2));
        mvc.perform(get(url.formatted("saldo-geral", "PERSONALIZADO") + "&dataInicial=x")).andExpect(status().is(422)).andExpect(content().string(startsWith("API101")));
        mvc.perform(get(url.formatted("saldo-geral", "PERSONALIZADO") + "&dataInicial=" + ano)).andExpect(status().is(422)).andExpect(content().string(startsWith("API102")));
    }
}
