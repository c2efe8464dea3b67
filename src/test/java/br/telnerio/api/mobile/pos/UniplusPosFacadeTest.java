package br.telnerio.api.mobile.pos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.SessaoComanda;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.domain.pojo.DispositivoMovel;
import br.telnerio.commons.domain.pojo.enuns.TipoPedidoUnichef;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.pdv.regranegocio.DispositivoMovelRN;
import br.telnerio.commons.modulo.r2d2rest.controller.AutenticacaoController;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.net.URI;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;

import unichef.pojo.ParametrosConsultaConta;
import unichef.unipluspos.RequestContaPos;

import unipaf.servidor.facade.UniplusPosFacade;

/**
 * Os trabalhos do app POS logo atrás da validação da licença: pela fachada, com o aparelho p1 logado.
 */
@SpringBootTest
@ActiveProfiles("test")
class UniplusPosFacadeTest {

    private static final String H1 = "00000000-0000-0000-0000-000000000001";
    private static final String H2 = H1.replace("1", "2");
    private static final String ITENS = "'itens':[{'codigoProduto':'10','quantidade':1,'precoUnitario':4.5,'hash':'" + H1
            + "'},{'codigoProduto':'11','quantidade':1,'precoUnitario':5.75,'hash':'%s'}]";

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private ObjectMapper mapper;

    private final UniplusPosFacade facade = new UniplusPosFacade();
    private SessaoComanda sessao;

    @BeforeEach
    void logar() throws Exception {
        ConnectionSql.abrir(true);
        SessaoUtil.iniciarSessao(null);
        jdbc.update("INSERT INTO usuario (id, codigo, nome, login, senha, supervisor, garcom) VALUES (1, 'U1', 'Ana', 'ana', '1', 0, 1), (2, 'U2', 'Bia', 'bia', '2', 1, 0)");
        jdbc.update("INSERT INTO produto (id, codigo, nome, preco) VALUES (10, '10', 'Suco', 4.5), (11, '11', 'Gelo', 2), (12, '12', 'Combo', 9)");
        jdbc.update("INSERT INTO preferenciapos (idfilial, taxaservico) SELECT id, 10 FROM filial");
        sessao = new AutenticacaoController().getAutenticacaoComanda(SessaoUtil.getSessao(), "ana", "1", "p1", TipoSessaoUnimobile.COMANDA);
    }

    @AfterEach
    void apagar() {
        ConnectionSql.fechar();
        for (String tabela : ("usuario produto produtopreco produtokit preferenciapos dispositivomovel contacliente contaclienteitem travaconta ordemproducao"
                + " pontoimpressao entidade movimentoestoque").split(" ")) {
            jdbc.update("DELETE FROM " + tabela);
        }
    }

    private RequestContaPos req(String corpo) throws Exception {
        return mapper.readValue(("{'sessao':{'deviceID':'p1'}" + (corpo.isEmpty() ? "" : ",") + corpo + "}").replace('\'', '"'), RequestContaPos.class);
    }

    private RequestContaPos conta(int numero, String resto) throws Exception {
        return req("'conta':{'numeroConta':" + numero + ",'tipoPedido':'MESA'" + resto + "}");
    }

    private void atualizar() throws Exception {
        facade.atualizarContaServidor(conta(7, "," + String.format(ITENS, H2)));
    }

    private int contar(String sql) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + sql, Integer.class);
    }

    private static void recusa(String codigo, Executable chamada) {
        assertTrue(assertThrows(UnicoMensagemUsuarioException.class, chamada).getMessage().startsWith(codigo + " - "));
    }

    @Test
    void loginSupervisorESessaoMantidaNoDispositivo() throws Exception {
        assertEquals("U1", sessao.getCodigoUsuario());
        assertEquals(0, new BigDecimal("10").compareTo(facade.getPreferenciasUniplusPos(sessao).getTaxaServico()));
        recusa("MOB02", () -> new AutenticacaoController().getAutenticacaoComanda(SessaoUtil.getSessao(), "ana", "9", "p1", TipoSessaoUnimobile.COMANDA));
        assertTrue(facade.validarSupervisor(req("'loginSupervisor':'bia','senhaSupervisor':'2'")));
        assertFalse(facade.validarSupervisor(req("'loginSupervisor':'ana','senhaSupervisor':'1'")));
        DispositivoMovel dispositivo = new DispositivoMovel();
        dispositivo.setDeviceId("p1");
        dispositivo.setModelo("M2");
        DispositivoMovelRN.getInstance().gravar(null, dispositivo);
        assertEquals(1, contar("dispositivomovel WHERE modelo = 'M2' AND tiposessao = 'COMANDA' AND idusuario = 1"));
        recusa("MOB01", () -> facade.buscaMesasUniplusPos(mapper.readValue("{\"sessao\":{\"deviceID\":\"p9\"}}", RequestContaPos.class)));
    }

    @Test
    void atualizaContaTaxasListasECarga() throws Exception {
        recusa("COM280003", () -> facade.atualizarContaServidor(conta(7, ",'itens':[{'codigoProduto':'99','quantidade':1,'hash':'" + H1 + "'}]")));
        atualizar();
        facade.atualizarContaServidor(conta(7, "," + String.format(ITENS, H1.replace("1", "3"))));
        assertEquals(3, contar("contaclienteitem WHERE confirmado AND idordemproducao IS NOT NULL"));
        assertEquals(2, contar("ordemproducao"));
        assertEquals(3, facade.buscarContaUniplusMobile(conta(7, "")).getItens().size());
        assertEquals(new BigDecimal("1.60"), facade.buscarContaComTaxas(conta(7, "")).getValorTaxaServico());
        jdbc.update("UPDATE contaclienteitem SET cancelado = TRUE WHERE hash = '" + H1.replace("1", "3") + "'");
        assertEquals(new BigDecimal("1.02"), facade.buscarContaComTaxas(conta(7, "")).getValorTaxaServico());
        assertEquals(new BigDecimal("10.25"), facade.buscaMesasUniplusPos(req("")).get(0).getTotal());
        assertTrue(facade.buscaComandasUniplusPos(req("")).isEmpty());
        assertEquals("ABERTA", facade.consultarContas(mapper.readValue("{\"deviceID\":\"p1\"}", ParametrosConsultaConta.class)).get(0).getStatus());
        assertEquals(1, facade.buscarDadosImportacaoPos(req("")).getContas().size());
        facade.iniciarCarga(req(""));
        assertEquals(1, contar("dispositivomovel WHERE datahoracarga IS NOT NULL"));
    }
}
