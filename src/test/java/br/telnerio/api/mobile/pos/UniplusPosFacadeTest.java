package br.telnerio.api.mobile.pos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertThrows;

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

import java.math.BigDecimal;
import java.net.URI;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;

import unichef.pojo.ContaClienteItem;
import unichef.pojo.ParametrosConsultaConta;
import unichef.unipluspos.RequestContaPos;

import unipaf.helper.FinalizadorComanda;
import unipaf.servidor.ImpressaoDocumentoMobile;
import unipaf.servidor.facade.UniplusPosFacade;

/**
 * Os trabalhos do app POS logo atrás da validação da licença: pela fachada, com o aparelho p1 logado.
 */
@SpringBootTest
@ActiveProfiles("test")
class UniplusPosFacadeTest {

    private static final String H1 = "00000000-0000-0000-0000-000000000001";
    private static final String H2 = H1.replace("1", "2");
    private static final String MESA7 = "'conta':{'numeroConta':7,'tipoPedido':'MESA'}";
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
        for (String tabela : ("notafiscal movimentoestoque usuario produto produtopreco produtokit preferenciapos dispositivomovel contacliente contaclienteitem travaconta ordemproducao"
                + " pontoimpressao entidade pautapreco administradoracartao logmobile").split(" ")) {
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

    private RequestContaPos itens(String... hashes) throws Exception {
        return req(MESA7 + ",'hashItens':['" + String.join("','", hashes) + "']");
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

    @Test
    void travasDestaEDeOutraEstacao() throws Exception {
        assertTrue(facade.travarConta(conta(7, "")));
        jdbc.update("INSERT INTO travaconta (numeroconta, tipopedido, idfilial, tipoestacao, estacao) SELECT 8, 'MESA', id, 'POS', 'p2' FROM filial");
        recusa("TRAVA1", () -> facade.travarConta(conta(8, "")));
        assertFalse(facade.validarContaDestravada(conta(8, "")) || facade.destravarConta(conta(8, "")));
        assertTrue(facade.validarContaDestravada(conta(7, "")));
        facade.destravarContaEstacao(req(""));
        assertEquals(List.of("p2"), jdbc.queryForList("SELECT estacao FROM travaconta", String.class));
    }

    @Test
    void cancelaItemEConta() throws Exception {
        atualizar();
        recusa("POS02", () -> facade.cancelarItemConta(itens(H1, H1.replace("1", "9"))));
        facade.cancelarItemConta(itens(H1));
        assertTrue(facade.cancelarConta(conta(7, "")));
        assertEquals(1, contar("contaclienteitem WHERE cancelado") * contar("contacliente WHERE status = 'CANCELADA' AND NOT aberta"));
        recusa("POS01", () -> facade.cancelarConta(conta(7, "")));
    }

    @Test
    void imprimePedidoConferenciaETicket() throws Exception {
        Process impressora = new ProcessBuilder("java", "stubs/Impressora.java", "9531").start();
        try {
            impressora.inputReader().readLine();
            jdbc.update("INSERT INTO pontoimpressao (id, nome, endereco) VALUES (3, 'Bar', 'http://localhost:9531/')");
            jdbc.update("UPDATE produto SET idpontoimpressao = 3 WHERE id = 10");
            atualizar();
            jdbc.update("UPDATE contaclienteitem SET impresso = FALSE");
            facade.atualizarItensImpressos(itens(H2));
            facade.reimprimirItem(itens(H1));
            assertEquals(2, contar("contaclienteitem WHERE impresso"));
            recusa("POS03", () -> facade.emitirConferenciaContaCliente(req(MESA7 + ",'idPontoImpressao':9")));
            facade.emitirConferenciaContaCliente(req(MESA7 + ",'idPontoImpressao':3"));
            List<String> conferencia = List.of("MESA 7", "1 x Suco 4,50", "1 x Gelo 5,75", "SUBTOTAL 10,25", "TAXA DE SERVICO 1,02", "TOTAL 11,27");
            assertEquals(conferencia, facade.buscarConferenciaContaCliente(conta(7, "")));
            assertEquals("MESA 7\n1 x Suco\n\nMESA 7\n1 x Suco\n\n" + String.join("\n", conferencia) + "\n",
                    new String(URI.create("http://localhost:9531/").toURL().openStream().readAllBytes()));
            assertEquals(List.of("MESA 7", "1 x Suco", "1 x Gelo"), UniplusPosFacade.buscarTicket(conta(7, "")));
        } finally {
            impressora.destroy();
        }
    }

    @Test
    void transmiteNfceEImprimeDanfe() throws Exception {
        Process sefaz = new ProcessBuilder("java", "stubs/NfeWebService.java", "9532").start();
        try {
            sefaz.inputReader().readLine();
            new NfeWebService().setUrl("http://localhost:9532");
            atualizar();
            facade.travarConta(conta(7, ""));
            recusa("POS06", () -> facade.transmitirNfceSat(conta(7, ",'valorPix':10")));
            FinalizadorComanda nfce = facade.transmitirNfceSat(conta(7, ",'valorPix':5,'valorDinheiro':6"));
            assertEquals("1", nfce.getNumero());
            assertEquals(1, contar("notafiscal WHERE modelo = '65' AND valortotal = 10.25 AND protocolo = '" + nfce.getProtocolo() + "'"));
            assertEquals(2, contar("notafiscalitem") * contar("contacliente WHERE status = 'FECHADA' AND NOT aberta") + contar("travaconta"));
            assertEquals("Chave " + nfce.getChave(), new ImpressaoDocumentoMobile().getUltimaImpressao(req("")).getLinhas().get(4));
        } finally {
            sefaz.destroy();
        }
    }

    @Test
    void precoSaldoEKit() throws Exception {
        jdbc.update("INSERT INTO produtopreco (idproduto, idfilial, pauta, preco) SELECT 11, id, '', 2.5 FROM filial");
        jdbc.update("INSERT INTO movimentoestoque (idfilial, idproduto, quantidadeentrada) SELECT id, 10, 5 FROM filial");
        jdbc.update("INSERT INTO produtokit (idproduto, idprodutocomponente, quantidade) VALUES (12, 10, 2), (12, 11, 1)");
        assertEquals("2.50 4.50 5", facade.buscarPrecoProduto(req("'codigoProduto':'11'")).stripTrailingZeros().setScale(2) + " "
                + facade.buscarPrecoProduto(req("'codigoProduto':'10'")).setScale(2) + " " + facade.buscarSaldoEstoqueProduto(req("'codigoProduto':'10'")).stripTrailingZeros());
        assertEquals(List.of("Suco", "Gelo"), facade.buscarKitList(req("'codigoProduto':'12'")).stream().map(ContaClienteItem::getNomeProduto).toList());
        recusa("COM280003", () -> facade.buscarPrecoProduto(req("'codigoProduto':'99'")));
    }

    @Test
    void ordensConcluidasDoGarcomEEntrega() throws Exception {
        atualizar();
        jdbc.update("UPDATE ordemproducao SET status = 'CONCLUIDA'");
        TipoPedidoUnichef[] tipos = {TipoPedidoUnichef.MESA};
        assertEquals(2, facade.buscarOpsConcluidasPorGarcon(sessao, tipos).get(0).getItens().size());
        facade.entregarItensOrdemProducao(itens(H1, H2));
        assertTrue(facade.buscarOpsConcluidasPorGarcon(sessao, tipos).isEmpty());
        assertEquals(1, facade.buscarOrdemProducaoPorHashConta(sessao, jdbc.queryForObject("SELECT hash FROM contacliente", UUID.class)).size());
        recusa("POS01", () -> facade.entregarItensOrdemProducao(conta(8, "")));
    }

    @Test
    void clientes() throws Exception {
        String codigo = facade.cadartrarEntidadeResumida(req("'cliente':{'nome':'Caio','cpfCnpj':'52998224725'}")).getCodigo();
        recusa("POS04", () -> facade.cadartrarEntidadeResumida(req("'cliente':{'cpfCnpj':'52998224725'}")));
        assertEquals(codigo, facade.consultarEntidadeResumida(req("'cliente':{'cpfCnpj':'529.982.247-25'}")).getCodigo());
        assertEquals("Caio", facade.consultarEntidadeResumida(req("'cliente':{'codigo':'" + codigo + "'}")).getNome());
        recusa("POS05", () -> facade.consultarEntidadeResumida(req("'cliente':{'codigo':'x'}")));
        assertEquals(1, facade.buscarListaClienteResumido(req("")).size());
    }

    @Test
    void listasTefELog() throws Exception {
        jdbc.update("INSERT INTO pautapreco (nome) VALUES ('Varejo')");
        jdbc.update("INSERT INTO administradoracartao (nome) VALUES ('Rede')");
        jdbc.update("INSERT INTO pontoimpressao (nome) VALUES ('Bar')");
        assertEquals("Varejo Rede Bar Ana", facade.getListPautaPreco(req("")).get(0).getNome() + " " + facade.buscarAdministradoraCartaoList().get(0).getNome()
                + " " + facade.getPontosImpressaoList().get(0).getNome() + " " + facade.buscarGarcomList(sessao).get(0).getNome());
        assertFalse(facade.buscarSmartPosTransactionId(req("")).equals(facade.buscarSmartPosTransactionId(req(""))));
        new MobileDownloadService().salvarLogMobile(mapper.readValue("{\"deviceID\":\"p1\",\"log\":\"erro\"}", RequestLogMobile.class));
        assertEquals(1, contar("logmobile WHERE deviceid = 'p1' AND log = 'erro'"));
    }
}
