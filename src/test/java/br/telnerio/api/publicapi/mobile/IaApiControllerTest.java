package br.telnerio.api.publicapi.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import br.telnerio.api.b2c.ShopControllerTest;

import java.util.Map;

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
class IaApiControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void cadastrar() {
        jdbc.update("INSERT INTO usuario (id, codigo) VALUES (8, 'U1')");
        jdbc.update("INSERT INTO entidade (id, codigo, nome, limitecredito) VALUES (100, 'C1', 'Ana', 5000)");
        jdbc.update("INSERT INTO financeirodado (identidade, tipo, saldo) VALUES (100, 1, 1300)");
        jdbc.update("INSERT INTO produto (id, codigo) VALUES (1, 'P1')");
        jdbc.update("INSERT INTO dav (id, codigo, tipodocumento, idcliente, valor, faturado) VALUES (1, '7', 6, 100, 0, 0), (2, '8', 6, 100, 30, 0), (3, '9', 8, 100, 0, 1)");
        jdbc.update("INSERT INTO davitem (iddav, nritem, idproduto, quantidade, precounitario, total) VALUES (2, 1, 1, 2, 10, 20), (2, 2, 1, 1, 10, 10)");
    }

    @AfterEach
    void apagar() {
        for (String tabela : new String[]{"assistente", "mensagemfavoritaassistente", "usuario", "financeirodado", "notafiscal", "davitem", "dav", "produto", "entidade", "configuradormodulo"})
            jdbc.update("DELETE FROM " + tabela);
    }

    private ResultActions ia(String caminho) throws Exception {
        return mvc.perform(get("/public-api/v1/ia" + caminho).header("Authorization", "Bearer U1"));
    }

    @Test
    void assistenteEFavoritos() throws Exception {
        ia("").andExpect(jsonPath("$.nome").doesNotExist());
        jdbc.update("INSERT INTO assistente (idfilial, nome) VALUES (1, 'Lia')");
        ia("").andExpect(jsonPath("$.nome").value("Lia"));
        String id = ia("/favoritar?msg=Olá").andReturn().getResponse().getContentAsString();
        ia("/atualizar-favoritos").andExpect(jsonPath("$[0].mensagem").value("Olá")).andExpect(jsonPath("$[0].idUsuario").value(8));
        ia("/desfavoritar?id=" + id);
        ia("/atualizar-favoritos").andExpect(jsonPath("$.length()").value(0));
    }

    @Test
    void cancelarDavELimiteCredito() throws Exception {
        ia("/cancelar-dav?codigo=7").andExpect(content().string("Pedido 7 cancelada com sucesso."));
        ia("/cancelar-dav?codigo=7").andExpect(content().string("DAV 7 já está cancelado."));
        ia("/cancelar-dav?codigo=9").andExpect(content().string("Pedido de faturamento 9 já foi faturado."));
        ia("/cancelar-dav?codigo=999").andExpect(content().string("DAV 999 não encontrada"));
        ia("/limite-credito?codigo=C1").andExpect(content().string("Limite de crédito: R$ 5.000,00; disponível: R$ 3.700,00."));
    }

    @Test
    void cadastrarEntidade() throws Exception {
        Process sefaz = ShopControllerTest.iniciar("ConsultaCadastro", 9494);
        try {
            ia("/cadastrar-entidade?cnpjCpf=11222333000181&uf=SP").andExpect(content().string("O contribuinte 1 - CONTRIBUINTE 11222333000181 foi cadastrado com sucesso."));
            ia("/cadastrar-entidade?cnpjCpf=11222333000182&uf=SP").andExpect(content().string("Rejeicao: CNPJ da consulta nao cadastrado como contribuinte na UF"));
        } finally {
            sefaz.destroy();
            sefaz.waitFor();
        }
        assertEquals(Map.of("cnpjcpf", "11.222.333/0001-81", "estado", "SP", "cliente", 1),
                jdbc.queryForMap("SELECT cnpjcpf, estado, cliente FROM entidade WHERE codigo = '1'"));
    }

    @Test
    void faturarTransmitirEBuscarPorChave() throws Exception {
        ia("/faturar-pedido?codigo=8").andExpect(content().string("Pedido 8 faturado na nota fiscal 1."));
        ia("/faturar-pedido?codigo=8").andExpect(content().string("Pedido 8 já foi faturado."));
        assertEquals(Map.of("valortotal", new java.math.BigDecimal("30.00"), "itens", 2L, "origens", 1L),
                jdbc.queryForMap("SELECT valortotal, (SELECT COUNT(*) FROM notafiscalitem) AS itens, (SELECT COUNT(*) FROM notafiscalorigem WHERE iddav = 2) AS origens FROM notafiscal"));
        Process sefaz = ShopControllerTest.iniciar("NfeWebService", 9493);
        try {
            ia("/transmitir-nf?numeroNota=1").andExpect(jsonPath("$.sucesso").value(true));
        } finally {
            sefaz.destroy();
            sefaz.waitFor();
        }
        jdbc.update("INSERT INTO configuradormodulo (modulo, ativo) VALUES ('EXPEDICAO', TRUE)");
        String chave = jdbc.queryForObject("SELECT chaveacesso FROM notafiscal", String.class);
        mvc.perform(post("/public-api/v1/comprovante-entrega/buscar-por-chave").contentType(MediaType.APPLICATION_JSON).content("{\"chave\": \"" + chave + "\"}"))
                .andExpect(jsonPath("$.numero").value("1")).andExpect(jsonPath("$.cliente").value("Ana"));
    }
}
