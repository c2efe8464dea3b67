/*
 * Exposes the REST endpoints under /mobile/pos/ for a point-of-sale mobile client. They cover
 * login and supervisor checks, reading and updating customer accounts, printing, table and comanda
 * lists, product price and stock, production orders, account locking, customers, price lists, card
 * administrators, waiters, logging and version lookup. Almost every handler passes its request
 * body to the single UniplusPosService and returns the result unchanged. The exceptions are the
 * health check, the last-print lookup (which builds an ImpressaoDocumentoMobile), the
 * transaction-id endpoint (which quotes its string) and logout (which reads the current session
 * itself). Each database-touching handler is marked either DBAutoCommit or DBTransaction.
 */
package br.telnerio.api.mobile.pos;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.SessaoComanda;
import br.telnerio.commons.domain.pojo.PontoImpressao;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.domain.pojo.pafecf.AdministradoraCartao;
import br.telnerio.commons.domain.regranegocio.PautaPreco;
import br.telnerio.commons.modulo.r2d2rest.pojo.ServidorRest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.PosIntegradoRequest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogMobile;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogin;
import br.telnerio.commons.modulo.spoolerimpressao.spooler.PrintRequest;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.aop.DBTransaction;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import unichef.pojo.ConsultaConta;
import unichef.pojo.ContaCliente;
import unichef.pojo.ContaClienteItem;
import unichef.pojo.EntidadeResumida;
import unichef.unimobile.pojo.OrdemProducaoRP;
import unichef.unipluspos.ContaMesaStatusPos;
import unichef.unipluspos.ContainerImpDadosPos;
import unichef.unipluspos.RequestContaPos;

import unipaf.helper.FinalizadorComanda;
import unipaf.pojo.GarconRest;
import unipaf.servidor.ImpressaoDocumentoMobile;

/**
 * Api para AppUniplusPOS
 *
 */

@RestController
@RequestMapping(value = {"/mobile/pos/"})
public class UniplusPosController {

    // Sole collaborator for nearly all endpoints. It is set once through the constructor, so every
    // request handled by this controller shares the same service instance.
    private final UniplusPosService uniplusPosService;

    // Constructor injection lets the field be final and guarantees the controller never exists
    // without its service.
    @Autowired
    public UniplusPosController(UniplusPosService uniplusPosService) {
        this.uniplusPosService = uniplusPosService;
    }

    // Accepts the login payload and returns the SessaoComanda built by the service. A
    // UnicoMensagemUsuarioException from the service propagates to the caller unchanged.
    @RequestMapping(value = "/autenticacao/realizar_login")
    @DBAutoCommit
    public SessaoComanda realizarLoginPOS(@RequestBody RequestLogin requestLogin) throws UnicoMensagemUsuarioException {
        return uniplusPosService.realizarLoginPOS(requestLogin);
    }

    @RequestMapping(value = "/autenticacao/validar_supervisor")
    @DBAutoCommit
    public Boolean validarSupervisor(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.validarSupervisor(requestContaPos);
    }

    // Second login path for an integrated POS device. It takes a PosIntegradoRequest instead of
    // RequestLogin but also yields a SessaoComanda.
    @RequestMapping(value = "/autenticacao/read/pos-integrado")
    @DBAutoCommit
    public SessaoComanda loginPosIntegrado(@RequestBody PosIntegradoRequest request) throws UnicoMensagemUsuarioException {
        return uniplusPosService.loginPosIntegrado(request);
    }

    // Read-only counterpart of atualizar_conta_servidor. Both return a ContainerImpDadosPos, but
    // this one is marked DBAutoCommit.
    @RequestMapping(value = "/conta/buscar_dados_importacao")
    @DBAutoCommit
    public ContainerImpDadosPos buscarDadosImportacaoPos(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarDadosImportacaoPos(requestContaPos);
    }

    // Marked DBTransaction rather than DBAutoCommit, unlike the other conta endpoints. The handler
    // name differs from the service method it calls (atualizaContaServidor).
    @RequestMapping(value = "/conta/atualizar_conta_servidor")
    @DBTransaction
    public ContainerImpDadosPos comandaMobileUpdate(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.atualizaContaServidor(requestContaPos);
    }

    @RequestMapping(value = "/conta/buscar_conta")
    @DBAutoCommit
    public ContaCliente buscarContaMobile(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarContaMobile(requestContaPos);
    }

    @RequestMapping(value = "/conta/reimprimir")
    @DBAutoCommit
    public Boolean reimprimirItem(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.reimprimirItem(requestContaPos);
    }

    @RequestMapping(value = "/conta/atualizar_itens_impressos")
    @DBAutoCommit
    public Boolean atualizarItensImpressos(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.atualizarItensImpressos(requestContaPos);
    }

    // Same request and result types as buscar_conta, but routed to a separate service method that
    // returns the account with taxes included.
    @RequestMapping(value = "/conta/buscar_conta_com_taxas")
    @DBAutoCommit
    public ContaCliente buscarContaComTaxas(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarContaComTaxas(requestContaPos);
    }

    @RequestMapping(value = "/conta/buscar_conferencia")
    @DBAutoCommit
    public List<String> buscarConferenciaContaCliente(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarConferenciaContaCliente(requestContaPos);
    }

    @RequestMapping(value = "/conta/emitir_conferencia")
    @DBAutoCommit
    public Boolean emitirConferenciaContaCliente(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.emitirConferenciaContaCliente(requestContaPos);
    }

    // Returns the service's FinalizadorComanda object directly as the response body rather than a
    // simple flag.
    @RequestMapping(value = "/conta/transmitir_nfce")
    @DBAutoCommit
    public FinalizadorComanda transmitirNfce(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.transmitirNfce(requestContaPos);
    }

    // Shares the RequestContaPos input and ContaMesaStatusPos output with list_comanda. Only the
    // service method differs: tables here, comandas there.
    @RequestMapping(value = "/conta/list_mesa")
    @DBAutoCommit
    public List<ContaMesaStatusPos> buscaMesasUniplusPos(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscaMesasUniplusPos(requestContaPos);
    }

    @RequestMapping(value = "/conta/list_comanda")
    @DBAutoCommit
    public List<ContaMesaStatusPos> buscaComandasUniplusPos(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscaComandasUniplusPos(requestContaPos);
    }

    // Returns a primitive boolean, as do cancelar_item and the lock checks. Other
    // Boolean-returning handlers could pass a null from the service through to the response.
    @RequestMapping(value = "/conta/cancelar")
    @DBAutoCommit
    public boolean cancelarConta(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.cancelarConta(requestContaPos);
    }

    @RequestMapping(value = "/conta/cancelar_item")
    @DBAutoCommit
    public boolean cancelarItemConta(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.cancelarItemConta(requestContaPos);
    }

    @RequestMapping(value = "/produto/kit/list")
    @DBAutoCommit
    public List<ContaClienteItem> buscarKitList(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarKitList(requestContaPos);
    }

    @RequestMapping(value = "/produto/preco")
    @DBAutoCommit
    public BigDecimal buscarPrecoProduto(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarPrecoProduto(requestContaPos);
    }

    @RequestMapping(value = "/produto/saldo_estoque")
    @DBAutoCommit
    public BigDecimal buscarSaldoEstoqueProduto(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarSaldoEstoqueProduto(requestContaPos);
    }

    // Forwards to a service method whose name selects concluded production orders by waiter. The
    // waiter is whatever the RequestContaPos body carries.
    @RequestMapping(value = "/conta/ordemproducao/concluida")
    @DBAutoCommit
    public List<OrdemProducaoRP> buscarOpsConcluidasPorGarcon(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarOpsConcluidasPorGarcon(requestContaPos);
    }

    @RequestMapping(value = "/conta/ordem_producao")
    @DBAutoCommit
    public List<OrdemProducaoRP> buscarOrdemProducaoPorHashConta(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarOrdemProducaoPorHashConta(requestContaPos);
    }

    @RequestMapping(value = "/conta/ordemproducao/entregar_itens")
    @DBAutoCommit
    public Boolean entregarItensOrdemProducao(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.entregarItensOrdemProducao(requestContaPos);
    }

    // The lock-related endpoints (validate, lock, unlock, unlock station) are all marked
    // DBTransaction.
    @RequestMapping(value = "/conta/validar_conta_destravada")
    @DBTransaction
    public boolean validarContaDestravada(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.validarContaDestravada(requestContaPos);
    }

    @RequestMapping(value = "/conta/travar_conta")
    @DBTransaction
    public boolean travarConta(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.travarConta(requestContaPos);
    }

    @RequestMapping(value = "/conta/destravar_conta")
    @DBTransaction
    public Boolean destravarConta(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.destravarConta(requestContaPos);
    }

    // Returns void, so a successful call responds with an empty body. Failures surface only as the
    // thrown exception.
    @RequestMapping(value = "/conta/destravar_estacao")
    @DBTransaction
    public void destravarContaEstacao(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        uniplusPosService.destravarContaEstacao(requestContaPos);
    }

    @RequestMapping(value = "/clientes/list")
    @DBAutoCommit
    public List<EntidadeResumida> buscaListaClienteResumido(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscaListaClienteResumido(requestContaPos);
    }

    // The path /clientes/cadastro maps to the service method of the same name as this handler.
    @RequestMapping(value = "/clientes/cadastro")
    @DBAutoCommit
    public EntidadeResumida cadartrarEntidadeResumida(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.cadartrarEntidadeResumida(requestContaPos);
    }

    @RequestMapping(value = "/clientes/consulta")
    @DBAutoCommit
    public EntidadeResumida consultarEntidadeResumida(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.consultarEntidadeResumida(requestContaPos);
    }

    @RequestMapping(value = "/pauta/list")
    @DBAutoCommit
    public List<PautaPreco> getPautaList(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.getListPautaPreco(requestContaPos);
    }

    @RequestMapping(value = "/consultarcontas/read")
    @DBAutoCommit
    public List<ConsultaConta> consultarContas(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        // Only handler that unwraps the body: the service receives getParametrosConsultaConta()
        // rather than the whole RequestContaPos.
        return uniplusPosService.consultarContas(requestContaPos.getParametrosConsultaConta());
    }

    // Takes no request body; the list does not depend on any client input.
    @RequestMapping(value = "/ponto_impressao/list")
    @DBAutoCommit
    public List<PontoImpressao> getPontosImpressaoList() throws UnicoMensagemUsuarioException {
        return uniplusPosService.getPontosImpressaoList();
    }

    // Also has no request body, like the print-point list.
    @RequestMapping(value = "/conta/operadorascartao/list")
    @DBAutoCommit
    public List<AdministradoraCartao> buscarAdministradoraCartaoList() throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarAdministradoraCartaoList();
    }

    @RequestMapping(value = "/garcom/list")
    @DBAutoCommit
    public List<GarconRest> buscarGarcomList(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarGarcomList(requestContaPos);
    }

    // Uses RequestLogMobile as its body instead of RequestContaPos.
    @RequestMapping(value = "/logger/log")
    @DBAutoCommit
    public Boolean salvarLogMobile(@RequestBody RequestLogMobile requestLogMobile) throws UnicoMensagemUsuarioException {
        return uniplusPosService.salvarLogMobile(requestLogMobile);
    }

    // The only handler restricted to GET. The other mappings name no HTTP method, so Spring
    // matches them on any method.
    @GetMapping(value = "/download/versao")
    public ServidorRest versaoSistema() throws UnicoMensagemUsuarioException {
        return uniplusPosService.versaoSistema();
    }

    // Has no service call and no database annotation. It always answers true, so a response only
    // shows the endpoint is reachable.
    @RequestMapping(value = "/isalive")
    public Boolean isAlive() {
        return Boolean.TRUE;
    }

    @RequestMapping(value = "/conta/buscar_ticket")
    @DBAutoCommit
    public List<String> buscarTicket(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarTicket(requestContaPos);
    }

    @RequestMapping(value = "/conta/buscar_ultima_transmitida")
    @DBAutoCommit
    public PrintRequest impressaoUltimoDanfeMobile(@RequestBody RequestContaPos request) throws UnicoMensagemUsuarioException {
        // Bypasses UniplusPosService and creates a new ImpressaoDocumentoMobile on every call. It
        // then returns that object's last print request for the given account request.
        return new ImpressaoDocumentoMobile().getUltimaImpressao(request);
    }

    @RequestMapping(value = "/tef/buscar_smartpostransactionid")
    @DBAutoCommit
    public String buscarSmartPosTransactionId(@RequestBody RequestContaPos request) throws UnicoMensagemUsuarioException {
        // The service result is a bare String. Spring would write it as plain text, not as JSON.
        String result = uniplusPosService.buscarSmartPosTransactionId(request);
        // Wraps the value in double quotes so the body reads as a JSON string literal. For
        // example, abc becomes "abc", and a null result becomes the quoted text "null".
        return "\"" + result + "\"";
    }

    @RequestMapping(value = "/conta/iniciar_carga")
    @DBAutoCommit
    public void iniciarCarga(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        // Void endpoint: the client gets an empty body on success.
        uniplusPosService.iniciarCarga(requestContaPos);
    }

    /**
     * Método para realizar logout
     */
    @RequestMapping(value = "/autenticacao/delete")
    @DBTransaction
    public Boolean autenticacaoLogout(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        // Logout does not trust a session from the body. It takes the server-side session from
        // SessaoUtil and passes it along with the RequestHead.
        Sessao sessaoDefault = SessaoUtil.getSessao();
        // The session type is fixed to COMANDA, so this endpoint always removes authentication as
        // a comanda session, whichever login path created it.
        return uniplusPosService.removerAutenticacao(sessaoDefault, requestHead, TipoSessaoUnimobile.COMANDA);
    }
}
