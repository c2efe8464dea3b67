/*
 * Exercises the mobile sales API, mostly through its services and, for the license and logout
 * cases, through the HTTP controller. Each test starts from the @BeforeEach fixture. It holds
 * seller entity 432, user 1 linked to that seller without supervisor rights, and user 2 as a
 * supervisor with no seller, and it opens a session as user 1. Tests then seed their own rows with
 * jdbc, call a service with a request built by req, and compare the json output or row counts.
 * Service calls act as whoever logged in last, so a test that logs in again changes who the
 * following calls run for.
 */
package br.telnerio.api.mobile.vendas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.telnerio.api.mobile.AbstractMobileTest;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestCheckIn;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestIdList;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogin;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestMensagem;

import java.time.LocalDate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

/**
 * Sem licença, pelo controller; o resto pelos serviços, com ana (vendedor 432) logada em v1.
 */
class MobileVendasControllerTest extends AbstractMobileTest {

    /**
     * Session type passed to every product call and to validarSupervisor.
     */
    private static final TipoSessaoUnimobile VENDAS = TipoSessaoUnimobile.VENDAS;

    @Autowired
    private MobileAutenticacaoService autenticacao;
    @Autowired
    private MobileProdutoService produtos;
    @Autowired
    private MobileRoteiroService roteiro;

    /**
     * The device id "v1" is the one sent in the controller requests and the one loginESessao looks
     * up in dispositivomovel.
     */
    MobileVendasControllerTest() {
        super("v1", "usuario entidade dispositivomovel produtokit produtopreco produto familiaproduto roteirovenda roteirovendaitem checkin"
                + " observacao mensagemusuario mensagemusuarioitem");
    }

    @BeforeEach
    void logar() throws Exception {
        // Entity 432 has to exist before user 1 points to it through idvendedor; user 2 has
        // supervisor = 1 and no seller, which validarSupervisor and getObservacoes depend on
        // later.
        jdbc.update("INSERT INTO entidade (id, nome) VALUES (432, 'Vendedor')");
        jdbc.update("INSERT INTO usuario (id, codigo, nome, login, senha, supervisor, idvendedor) VALUES (1, '10', 'Ana', 'ana', '1', 0, 432), (2, '20', 'Rui', 'rui', '2', 1, NULL)");
        // Every test begins logged in as user 1, so service calls act for seller 432.
        login("ana", "1");
    }

    @AfterEach
    void apagarFilial() {
        // Clears what produtos adds outside the constructor's table list: stock movements, lots
        // and branch F2; the filial delete is limited to code F2 so the other branch rows stay.
        jdbc.batchUpdate("DELETE FROM movimentoestoque", "DELETE FROM lote", "DELETE FROM filial WHERE codigo = 'F2'");
    }

    private void login(String login, String senha) throws Exception {
        // Opens a vendas session on the current SessaoUtil session; login and senha are spliced
        // into the request fragment exactly as given.
        autenticacao.getAutenticacaoVendas(SessaoUtil.getSessao(), req(RequestLogin.class, "'login':'" + login + "','senha':'" + senha + "'"));
    }

    @Test
    void semLicencaELogout() throws Exception {
        // roteiro/list runs first and must answer 422; autenticacao/delete then answers "true".
        // The ternary picks the expectation by the first letter of the path.
        for (String caminho : new String[] {"roteiro/list", "autenticacao/delete"}) {
            mvc.perform(post("/mobile/mobilevendas/" + caminho).contentType(MediaType.APPLICATION_JSON).content("{\"deviceID\":\"v1\"}"))
                    .andExpect(caminho.startsWith("r") ? status().is(422) : content().string("true"));
        }
        // Runs after the delete call, so it sees the state that logout left behind.
        recusa("MOB01", () -> roteiro.getRoteiroVenda(req(RequestHead.class, "'x':0")));
    }

    @Test
    void loginESessao() throws Exception {
        // A wrong password for user 1 is refused with MOB02.
        recusa("MOB02", () -> login("ana", "9"));
        // User 2 is accepted as supervisor and user 1 is not, matching the supervisor column set
        // in logar.
        assertTrue(autenticacao.validarSupervisor(req(RequestLogin.class, "'login':'rui','senha':'2'"), VENDAS));
        assertFalse(autenticacao.validarSupervisor(req(RequestLogin.class, "'login':'ana','senha':'1'"), VENDAS));
        // Stores the token on the v1 device row for the VENDAS session type, which the count below
        // checks.
        assertTrue(autenticacao.sessaoMobilePatch(req(RequestHead.class, "'codigoMobile':'tok1'")));
        assertEquals(1, contar("dispositivomovel WHERE deviceid = 'v1' AND tiposessao = 'VENDAS' AND tokenfcm = 'tok1'"));
        // Logs the same user in as PDV on device p1; patching the mobile session for p1 afterwards
        // is refused with MOB01.
        autenticacao.getAutenticacaoPdv(SessaoUtil.getSessao(), req(RequestLogin.class, "'deviceID':'p1','login':'ana','senha':'1'"));
        recusa("MOB01", () -> autenticacao.sessaoMobilePatch(req(RequestHead.class, "'deviceID':'p1'")));
    }

    @Test
    void produtos() throws Exception {
        jdbc.update("INSERT INTO filial (codigo, nome, idempresa) VALUES ('F2', 'Filial 2', 1)");
        // Product 1358 is a kit holding two units of 1023; product 9 is a service and still has to
        // show up in the paged list.
        jdbc.update("INSERT INTO produto (id, codigo, preco, tipo) VALUES (1023, '1023', 2, NULL), (1358, '1358', 10, NULL), (9, 'S9', 5, 'SERVICO')");
        jdbc.update("INSERT INTO produtokit (idproduto, idprodutocomponente, quantidade) VALUES (1358, 1023, 2)");
        // The kit's branch price of 9 on the branch with the smallest id is what
        // getPrecoProdutoList returns, not the product's own preco of 10.
        jdbc.update("INSERT INTO produtopreco (idproduto, idfilial, pauta, preco) SELECT 1358, MIN(id), '', 9 FROM filial");
        // Component 1023 gets 5 units in F2 and 3 in each other branch; likewise its lot is L2 in
        // F2 and L1 elsewhere.
        jdbc.update("INSERT INTO movimentoestoque (idproduto, idfilial, quantidadeentrada) SELECT 1023, id, CASE codigo WHEN 'F2' THEN 5 ELSE 3 END FROM filial");
        jdbc.update("INSERT INTO lote (idproduto, idfilial, numero, quantidade) SELECT 1023, id, CASE codigo WHEN 'F2' THEN 'L2' ELSE 'L1' END, 4 FROM filial");
        jdbc.update("INSERT INTO familiaproduto (id, nome, idfamiliapai) VALUES (1, 'Bebidas', 0), (2, 'Sucos', 1), (3, 'Limpeza', 0)");
        RequestHead pagina = req(RequestHead.class, "'pagina':1,'limite':10");
        assertTrue(json(produtos.getProdutosList(pagina, VENDAS)).contains("'codigo':'S9'"));
        RequestIdList kit = req(RequestIdList.class, "'idsList':[1358]");
        assertEquals("[{'idProduto':1358,'preco':9.000000}]", json(produtos.getPrecoProdutoList(kit, VENDAS)));
        assertTrue(json(produtos.getProdutoKitList(kit, VENDAS)).contains("'idProduto':1358,'idProdutoComponente':1023,'quantidade':2"));
        // The component and single-branch stock queries report 3, neither F2's 5 nor the sum of 8;
        // only the per-branch query lists both, 3 then 5.
        assertTrue(json(produtos.getProdutoComponenteList(kit, VENDAS)).matches("\\[\\{'idRepresentada':1023,.*'saldoEstoque':3.*"));
        RequestIdList parafuso = req(RequestIdList.class, "'idsList':[1023]");
        assertTrue(json(produtos.getSaldoEstoqueProdutoList(parafuso, VENDAS)).matches("\\[\\{[^}]*'saldoEstoque':3[^}]*}]"));
        assertTrue(json(produtos.getSaldoEstoqueProdutoPorFilialList(parafuso, VENDAS)).matches("\\[\\{[^}]*'saldoEstoque':3[^}]*},\\{[^}]*'saldoEstoque':5[^}]*}]"));
        // Only lot L1 is returned; F2's L2 is left out.
        assertTrue(json(produtos.getLoteslList(parafuso, VENDAS)).matches("\\[\\{[^}]*'L1'[^}]*}]"));
        // Family 2 has parent 1, so Sucos is nested in Bebidas' subFamilias, while Limpeza, with
        // parent 0 and no children, carries an empty list.
        assertTrue(json(produtos.getFamiliaList(pagina, VENDAS)).matches("\\[.*'Bebidas','subFamilias':\\[.*'Sucos'.*},.*'Limpeza','subFamilias':\\[]}]"));
    }

    @Test
    void roteiroECheckIn() throws Exception {
        // ISO day number, Monday 1 to Sunday 7.
        int hoje = LocalDate.now().getDayOfWeek().getValue();
        // Clients 667 and 668 are on today's route and 669 is on the next day, hoje % 7 + 1, so
        // Sunday 7 wraps to Monday 1.
        jdbc.update("INSERT INTO roteirovenda (idvendedor, idcliente, diasemana) VALUES (432, 667, ?), (432, 668, ?), (432, 669, ?)", hoje, hoje, hoje % 7 + 1);
        RequestHead head = req(RequestHead.class, "'x':0");
        // Today's clients 667 and 668 are listed in that order.
        assertTrue(json(roteiro.getRoteiroVenda(head)).matches("\\[.*'idCliente':667.*},.*'idCliente':668.*}]"));
        // The check-in sends seller 9, but the stored row carries 432, the seller of the logged-in
        // user.
        assertTrue(roteiro.createCheckIn(req(RequestCheckIn.class, "'checkIns':[{'idCliente':667,'idVendedor':9}]")));
        assertEquals(1, contar("checkin WHERE idcliente = 667 AND idvendedor = 432"));
        // Client 668 is still on the route after the check-in for 667.
        assertTrue(json(roteiro.getRoteiroVenda(head)).matches("\\[[^\\]]*'idCliente':668[^\\]]*]"));
        assertEquals(2, contar("roteirovendaitem"));
        jdbc.update("INSERT INTO observacao (descricao) VALUES ('Fechado')");
        assertTrue(json(roteiro.getObservacoes(head)).contains("'descricao':'Fechado'"));
        // User 2 has no seller, and reading observations as that user is refused with MOB06.
        login("rui", "2");
        recusa("MOB06", () -> roteiro.getObservacoes(head));
    }

    @Test
    void mensagens() throws Exception {
        jdbc.update("INSERT INTO mensagemusuario (id, mensagem) VALUES (1, 'a'), (2, 'b'), (3, 'c')");
        // User 1 has messages 1 and 2 unread and 3 read; message 3 is unread only for user 2.
        jdbc.update("INSERT INTO mensagemusuarioitem (idmensagemusuario, idusuario, dataleitura) VALUES (1, 1, NULL), (2, 1, NULL), (3, 1, CURRENT_TIMESTAMP), (3, 2, NULL)");
        RequestHead head = req(RequestHead.class, "'x':0");
        // Only the logged-in user's unread messages, 1 then 2, are listed.
        assertTrue(json(roteiro.getMensagensUsuario(head)).matches("\\[\\{'idRepresentada':1,'mensagem':'a',[^]]*,\\{'idRepresentada':2,[^]]*]"));
        // Marks message 1 as read at the given time, which the count then finds stored unchanged.
        assertTrue(roteiro.mensagensUsuarioPatch(req(RequestMensagem.class, "'mensagens':[{'idRepresentada':1,'dataLeitura':'2024-05-02T10:00:00'}]")));
        assertEquals(1, contar("mensagemusuarioitem WHERE idmensagemusuario = 1 AND dataleitura = TIMESTAMP '2024-05-02 10:00:00'"));
        // Message 2 is now the only unread one.
        assertEquals(1, roteiro.getMensagensUsuario(head).size());
    }
}
