package br.telnerio.api.mobile.pos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.AfterEach;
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
class UniplusPosControllerTest {

    private static final String LOGIN = "{'deviceID':'p1','modeloDispoitivo':'%s','detalhesEquipamentoPOS':{'cnpj':'%s','nome':'Caixa 1'}}";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @AfterEach
    void apagar() {
        jdbc.update("DELETE FROM dispositivomovel");
    }

    private ResultActions enviar(String caminho, String corpo) throws Exception {
        return mvc.perform(post("/mobile/pos/" + caminho).contentType(MediaType.APPLICATION_JSON).content(corpo.replace('\'', '"')));
    }

    private String sessao() {
        return jdbc.queryForObject("SELECT COALESCE(MAX(tiposessao), '-') FROM dispositivomovel WHERE deviceid = 'p1'", String.class);
    }

    @Test
    void versaoLoginPosIntegradoUltimaNfceELogout() throws Exception {
        enviar("isalive", "").andExpect(content().string("true"));
        mvc.perform(get("/mobile/pos/download/versao")).andExpect(content().json("{'versao':'1.0.0-SNAPSHOT'}"));
        enviar("autenticacao/read/pos-integrado", String.format(LOGIN, "A", "")).andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("POSINT17 - CNPJ do equipamento não configurado."));
        enviar("conta/buscar_ultima_transmitida", "{'sessao':{'deviceID':'p1'}}").andExpect(status().isUnprocessableEntity());
        enviar("autenticacao/read/pos-integrado", String.format(LOGIN, "A", "11222333000181")).andExpect(status().isOk())
                .andExpect(jsonPath("$.deviceID").value("p1")).andExpect(jsonPath("$.codigoFilial").value("1"));
        enviar("autenticacao/read/pos-integrado", String.format(LOGIN, "B", "11222333000181")).andExpect(status().isOk());
        assertEquals("B COMANDA", jdbc.queryForObject("SELECT modelo || ' ' || tiposessao FROM dispositivomovel", String.class));
        enviar("conta/buscar_ultima_transmitida", "{'sessao':{'deviceID':'p1'}}").andExpect(content().json("{'linhas':[]}"));
        enviar("autenticacao/delete", "{'deviceID':'p1'}").andExpect(content().string("true"));
        assertEquals("-", sessao());
    }

    @Test
    void recusaSemLicencaEMantemSessao() throws Exception {
        enviar("autenticacao/read/pos-integrado", String.format(LOGIN, "A", "11222333000181"));
        enviar("autenticacao/realizar_login", "{'deviceID':'p1','login':'ana','senha':'1'}").andExpect(status().isUnprocessableEntity())
                .andExpect(content().string("LIC01 - Não há licença para o produto COMANDA."));
        enviar("conta/list_mesa", "{'sessao':{'deviceID':'p1'}}").andExpect(status().isUnprocessableEntity());
        assertEquals("COMANDA", sessao());
    }
}
