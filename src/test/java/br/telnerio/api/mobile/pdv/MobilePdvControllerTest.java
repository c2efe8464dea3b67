/*
 * Tests the PDV mobile API for device d1. One test goes through MockMvc with no licence. The
 * others call the vendas, produto, cliente, autenticação and operação services directly. Before
 * each test, users Ana (regular) and Rui (supervisor) are inserted and Ana logs in, which
 * registers d1 with session type PDV. After each test this class turns off the enterprise flag on
 * every empresa row, and then the base class @AfterEach empties the listed tables. JUnit runs the
 * subclass method first.
 */
package br.telnerio.api.mobile.pdv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.telnerio.api.mobile.AbstractMobileTest;
import br.telnerio.api.mobile.vendas.MobileAutenticacaoService;
import br.telnerio.api.mobile.vendas.MobileClienteService;
import br.telnerio.api.mobile.vendas.MobileProdutoService;
import br.telnerio.api.mobile.vendas.MobileVendaService;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestDav;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestEntidade;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestIdList;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogin;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

/**
 * Sem licença, pelo controller; o resto logo atrás da licença, pelos serviços, com d1 logado.
 */
class MobilePdvControllerTest extends AbstractMobileTest {

    /**
     * Session type passed to every service call that takes one.
     */
    private static final TipoSessaoUnimobile PDV = TipoSessaoUnimobile.PDV;

    @Autowired
    private MobileAutenticacaoService autenticacao;
    @Autowired
    private MobileProdutoService produtos;
    @Autowired
    private MobileVendaService vendas;
    @Autowired
    private MobileClienteService clientes;
    @Autowired
    private MobileOperacaoService operacoes;

    MobilePdvControllerTest() {
        // The tables emptied after each test. empresa is not among them, so its flag is reset
        // separately.
        super("d1", "usuario dispositivomovel logmobile movimentoestoque produtoean produtopreco produtoempresa davitem dav produto funcionalidade pautapreco"
                + " propriedade produtoimagem finalizador entidade operacao item operacaofinalizador controlesupervisorpdv");
    }

    @BeforeEach
    void logar() throws Exception {
        // Ana has id 1, codigo '10' and supervisor 0. Rui has id 2, codigo '20' and supervisor 1.
        // The operation test later resolves user codes to these ids.
        jdbc.update("INSERT INTO usuario (id, codigo, nome, login, senha, supervisor, idperfil) VALUES (1, '10', 'Ana', 'ana', '1', 0, 5), (2, '20', 'Rui', 'rui', '2', 1, 5)");
        // This login creates the dispositivomovel row checked later, with idusuario 1 and
        // tiposessao PDV.
        autenticacao.getAutenticacaoPdv(SessaoUtil.getSessao(), req(RequestLogin.class, "'login':'ana','senha':'1'"));
    }

    @AfterEach
    void desabilitarEmpresas() {
        // produtos() sets habilitarempresanosistema to 1. Without this reset, the flag would carry
        // into later tests because empresa rows are not deleted.
        jdbc.update("UPDATE empresa SET habilitarempresanosistema = 0");
    }

    @Test
    void semLicencaESemSessao() throws Exception {
        // versao and isalive answer without a licence. download and produto/list are answered with
        // 422.
        mvc.perform(get("/mobile/mobilepdv/download/versao")).andExpect(content().json("{'versao':'1.0.0-SNAPSHOT'}"));
        mvc.perform(post("/mobile/mobilepdv/isalive")).andExpect(content().string("true"));
        mvc.perform(get("/mobile/mobilepdv/download")).andExpect(status().is(422));
        mvc.perform(post("/mobile/mobilepdv/produto/list").contentType(MediaType.APPLICATION_JSON).content("{}")).andExpect(status().is(422));
        // The logger route also works without a licence and stores the text in logmobile.
        mvc.perform(post("/mobile/mobilepdv/logger/log").contentType(MediaType.APPLICATION_JSON).content("{\"deviceID\":\"d1\",\"log\":\"x\"}"))
                .andExpect(content().string("true"));
        assertEquals(1, contar("logmobile WHERE deviceid = 'd1' AND log = 'x'"));
        assertEquals(1, contar("dispositivomovel WHERE deviceid = 'd1' AND tiposessao = 'PDV' AND idusuario = 1"));
        // After autenticacao/delete, the next service call for d1 is refused with MOB01.
        mvc.perform(post("/mobile/mobilepdv/autenticacao/delete").contentType(MediaType.APPLICATION_JSON).content("{\"deviceID\":\"d1\"}"))
                .andExpect(content().string("true"));
        recusa("MOB01", () -> vendas.getFinalizadores(req(RequestHead.class, "'x':0"), PDV));
    }

    @Test
    void login() throws Exception {
        // The regex drops every ",'field':null" pair, leaving only the filled fields. A null first
        // field would have no leading comma and would stay.
        assertEquals("{'id':1,'codigo':'10','nome':'Ana'}", json(autenticacao.getAutenticacaoPdv(SessaoUtil.getSessao(), req(RequestLogin.class, "'login':'ana','senha':'1'"))).replaceAll(",'[a-zA-Z]+':null", ""));
        // Wrong password gives MOB02. A regular user sent as supervisor gives MOB03. Rui's
        // credentials return his data.
        recusa("MOB02", () -> autenticacao.getAutenticacaoPdv(SessaoUtil.getSessao(), req(RequestLogin.class, "'login':'ana','senha':'9'")));
        assertTrue(json(autenticacao.getUsuarioSupervisor(req(RequestLogin.class, "'login':'rui','senha':'2'"), PDV)).startsWith("{'id':2,'codigo':'20','nome':'Rui'"));
        recusa("MOB03", () -> autenticacao.getUsuarioSupervisor(req(RequestLogin.class, "'login':'ana','senha':'1'"), PDV));
        assertTrue(json(autenticacao.getPreferenciasPdv(req(RequestHead.class, "'x':0"))).contains("'nome':'Ana','supervisor':0"));
        // Once this funcionalidade, spelled as stored, is active, Ana's login is refused with
        // PDV1435.
        jdbc.update("INSERT INTO funcionalidade (nome, ativa) VALUES ('FECHAMETNO_PDV', 1)");
        recusa("PDV1435", () -> autenticacao.getAutenticacaoPdv(SessaoUtil.getSessao(), req(RequestLogin.class, "'login':'ana','senha':'1'")));
    }

    @Test
    void produtos() throws Exception {
        // Product 8 has tipo SERVICO, and the list below must not contain it.
        jdbc.update("INSERT INTO produto (id, codigo, nome, preco, tipo) VALUES (7, 'P7', 'Arroz', 5, NULL), (8, 'S8', 'Frete', 9, 'SERVICO')");
        jdbc.update("INSERT INTO produtoean (idproduto, ean) VALUES (7, '789')");
        jdbc.update("INSERT INTO produtopreco (idproduto, pauta, preco) VALUES (7, '1', 4.5)");
        jdbc.update("INSERT INTO pautapreco (id, nome) VALUES (0, 'Venda'), (1, 'Atacado')");
        // Three units go to every filial. The saldoEstoque and saldoEstoqueTotal checks expect 3.
        jdbc.update("INSERT INTO movimentoestoque (idproduto, idfilial, quantidadeentrada) SELECT 7, id, 3 FROM filial");
        RequestHead pagina = req(RequestHead.class, "'pagina':1,'limite':10");
        String lista = json(produtos.getProdutosList(pagina, PDV));
        assertTrue(lista.startsWith("[{'idRepresentada':7,'idEmpresa':1,'codigo':'P7'") && !lista.contains("S8"), lista);
        // Pauta '1' appears twice at 4.5: once as the raw produtopreco row, and once joined to the
        // pautapreco name Atacado.
        assertTrue(lista.contains("'saldoEstoque':3.") && lista.contains("'saldoEstoqueTotal':3.") && lista.contains("[{'ean':'789'}]")
                && lista.contains("'pauta':'1','preco':4.5") && lista.contains("{'idPauta':1,'nomePauta':'Atacado','preco':4.5"), lista);
        // With PRODUTO_EMPRESA active, product 7 is hidden until a produtoempresa row links it to
        // empresa 1.
        jdbc.update("INSERT INTO funcionalidade (nome, ativa) VALUES ('PRODUTO_EMPRESA', 1)");
        assertEquals("[]", json(produtos.getProdutosList(pagina, PDV)));
        jdbc.update("INSERT INTO produtoempresa (idproduto, idempresa) VALUES (7, 1)");
        assertTrue(json(produtos.getProdutosList(pagina, PDV)).startsWith("[{'idRepresentada':7"));
        // Turning on habilitarempresanosistema empties the list again, while the EAN list below
        // still returns product 7.
        jdbc.update("UPDATE empresa SET habilitarempresanosistema = 1");
        assertEquals("[]", json(produtos.getProdutosList(pagina, PDV)));
        assertTrue(json(produtos.getProdutoEanList(pagina)).contains("'idProduto':7,'ean':'789'"));
        // The image is 40 by 20. Property 506 set to '10' yields 'largura' 10 and 'altura' 5,
        // keeping the 2:1 shape.
        File png = File.createTempFile("img", ".png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        jdbc.update("INSERT INTO produtoimagem (idproduto, caminhoimagem) VALUES (7, ?)", png.getPath());
        jdbc.update("INSERT INTO propriedade (numero, idfilial, valor) SELECT 506, id, '10' FROM filial");
        assertTrue(json(produtos.getImagensProduto(req(RequestIdList.class, "'idsList':[7]"), PDV)).endsWith("'largura':10,'altura':5}]"));
    }

    @Test
    void pautasEListas() throws Exception {
        RequestHead head = req(RequestHead.class, "'x':0");
        jdbc.update("INSERT INTO produto (id, codigo) VALUES (7, 'P7')");
        // Prices exist for pautas '1', '3' and ''. The expected list holds only '1' and '3', each
        // named "Pauta N", even though pautapreco calls 1 Atacado.
        jdbc.update("INSERT INTO produtopreco (idproduto, pauta, preco) VALUES (7, '1', 1), (7, '3', 2), (7, '', 3)");
        jdbc.update("INSERT INTO pautapreco (id, nome) VALUES (1, 'Atacado')");
        jdbc.update("INSERT INTO finalizador (codigo, nome) VALUES ('1', 'DINHEIRO')");
        String pautas = json(vendas.getPautaList(head, PDV));
        assertTrue(pautas.matches("\\[\\{[^}]*'codigo':'1','nome':'Pauta 1'},\\{[^}]*'codigo':'3','nome':'Pauta 3'}]"), pautas);
        // getPautaNovaList returns pautapreco rows (id 1). getFinalizadores returns the
        // finalizador row.
        assertTrue(json(vendas.getPautaNovaList(head, PDV)).contains("'id':1") && json(vendas.getFinalizadores(head, PDV)).contains("'nome':'DINHEIRO'"));
    }

    @Test
    void davEClientes() throws Exception {
        jdbc.update("INSERT INTO produto (id, codigo) VALUES (7, 'P7')");
        // One item of quantity 2 at 2.5 gives 5. The query checks that both dav.valor and the item
        // total are 5, and that the DAV went to the lowest filial id.
        String dav = json(vendas.getDavCreate(req(RequestDav.class, "'dav':{'tipoDocumento':1,'itens':[{'idProduto':7,'quantidade':2,'precoUnitario':2.5}]}"), PDV));
        assertTrue(dav.matches("\\{'id':\\d+,'codigo':'\\d+'}"), dav);
        assertEquals(1, contar("dav d JOIN davitem i ON i.iddav = d.id WHERE d.valor = 5 AND i.total = 5 AND d.idfilial = (SELECT MIN(id) FROM filial)"));
        // The client created is returned with codigo equal to its id as text. The lookup checks
        // that it was stored with cliente = 1.
        String criado = json(clientes.entidadeCreate(req(RequestEntidade.class, "'entidade':{'nome':'Maria','cnpjCpf':'123'}"), PDV));
        Long id = jdbc.queryForObject("SELECT id FROM entidade WHERE nome = 'Maria' AND cliente = 1", Long.class);
        assertEquals("{'id':" + id + ",'codigo':'" + id + "'}", criado);
        // The email sent with this read shows up in the result, and the search by id on the next
        // line returns it too.
        assertTrue(json(clientes.getEntidadeRead(req(RequestEntidade.class, "'entidades':[{'id':" + id + ",'email':'m@x'}]"), PDV)).contains("'nome':'Maria','cnpjCpf':'123','razaoSocial':null,'email':'m@x'"));
        assertTrue(json(clientes.getBuscaCliente(req(RequestHead.class, "'pesquisa':'" + id + "'"))).contains("'email':'m@x'"));
        // 'mar' finds Maria. A search for 'x' matches nothing and is refused with MOB05.
        assertEquals(1, clientes.getClienteResumido(req(RequestHead.class, "'pesquisa':'mar','pagina':1,'limite':5")).size());
        assertEquals(1, clientes.getEntidadeList(req(RequestHead.class, "'pagina':1,'limite':5"), PDV).size());
        recusa("MOB05", () -> clientes.getBuscaCliente(req(RequestHead.class, "'pesquisa':'x'")));
    }

    @Test
    void operacoesESaldo() throws Exception {
        // The placeholders are: coo, cancelled flag, cancelling user, supervisor of the cancelled
        // second item, finalizador and amount. Every operation carries two items.
        String hoje = java.time.LocalDate.now().toString();
        String venda = "{'filial':'1','usuario':'10','data':'" + hoje + "','coo':%s,'cancelado':%s,'canceladoUsuario':'%s',"
                + "'itens':[{'produto':'P7'},{'produto':'P8','cancelado':true,'supervisorCancelamento':'%s'}],'finalizadores':[{'finalizador':'%s','valor':%s}]}";
        // This row with tipo 'F' and coo 4 sets the numbering base, and the tipo IS NULL filter
        // later leaves it out.
        jdbc.update("INSERT INTO operacao (filial, usuario, tipo, data, coo) VALUES ('1', '10', 'F', ?, 4)", hoje);
        // Four sales: (coo 0, DINHEIRO 10, item supervisor 20), (coo 9, DINHEIRO 5.5, unknown
        // supervisor 99), (coo 0, CARTAO 20), and (coo 0, cancelled by 20, DINHEIRO 100).
        assertTrue(operacoes.criarOperacoes(req(RequestHead.class, "'operacoes':[" + String.join(",", String.format(venda, 0, false, "", "20", "DINHEIRO", 10),
                String.format(venda, 9, false, "", "99", "DINHEIRO", 5.5), String.format(venda, 0, false, "", "", "CARTAO", 20),
                String.format(venda, 0, true, "20", "", "DINHEIRO", 100)) + "]")));
        // Each coo 0 gets the next number after the highest so far (5, then 10, 11 after the kept
        // 9), giving "5 9 10 11". Four sales with two items each make 8 items.
        assertEquals("5 9 10 11", String.join(" ", jdbc.queryForList("SELECT coo FROM operacao WHERE tipo IS NULL ORDER BY id", String.class)));
        assertEquals(8, contar("item"));
        // User '20' maps to supervisor id 2. Only the item on coo 5 and the cancelled operation
        // coo 11 produce controls. Supervisor '99' produces none.
        assertEquals("CANCELA_ITEM 2 2 5,CANCELA_OPERACAO 2 null 11", String.join(",", jdbc.queryForList("SELECT c.tipoliberacao || ' ' || c.idusuariosupervisor || ' '"
                + " || COALESCE(CAST(c.iditem AS VARCHAR), 'null') || ' ' || o.coo FROM controlesupervisorpdv c JOIN operacao o ON o.id = c.idoperacao ORDER BY c.id", String.class)));
        assertEquals(1, contar("controlesupervisorpdv WHERE tipoliberacao = 'CANCELA_ITEM' AND datahora IS NOT NULL"));
        // 15.50 is 10 + 5.5, the DINHEIRO amounts of the two uncancelled sales. Neither CARTAO 20
        // nor the cancelled 100 is counted.
        assertEquals(0, operacoes.buscarSaldoOperacoes(req(RequestHead.class, "'x':0")).compareTo(new java.math.BigDecimal("15.50")));
    }
}
