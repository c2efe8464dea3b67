/*
 * Exposes the HTTP endpoints that the mobile point-of-sale client calls under the
 * /mobile/mobilepdv/ prefix, each a thin handler that turns a request body into one service call
 * and returns that service's result unchanged. Most handlers first run the MOBPDV trial-license
 * check through LicencaRN and only then delegate to one of six injected services. The exceptions
 * are the version query, logout, the isalive probe and log saving, which skip that check. The
 * controller keeps no mutable state of its own; its one piece of shared coordination is the
 * per-device lock around operation creation.
 */
package br.telnerio.api.mobile.pdv;

import br.telnerio.api.mobile.MobileDownloadService;
import br.telnerio.api.mobile.vendas.MobileAutenticacaoService;
import br.telnerio.api.mobile.vendas.MobileClienteService;
import br.telnerio.api.mobile.vendas.MobileProdutoService;
import br.telnerio.api.mobile.vendas.MobileVendaService;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.licenca.ProdutoLicenca;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.domain.pojo.ProdutoEan;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.cadastros.regranegocio.LicencaRN;
import br.telnerio.commons.modulo.r2d2rest.pojo.AdministradoraCartaoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ClienteREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.CondicaoPagamentoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.EmbalagemREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ExtraREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.FilialREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.FinalizadorREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.HierarquiaREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.PautaREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoEstoqueREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoImagemREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.PromocaoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ServidorRest;
import br.telnerio.commons.modulo.r2d2rest.pojo.TipoDocumentoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.UnidadeMedidaREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.UsuarioREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestDav;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestEntidade;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestIdList;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogMobile;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogin;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.ResponseDav;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.ResponseEntidade;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.ResponseVariacao;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.aop.DBTransaction;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import unipaf.pojo.Cliente;
import unipaf.pojo.ClienteResumido;

@RestController
@RequestMapping(value = "/mobile/mobilepdv/")//aplicado somente para o mobile
public class MobilePdvController {

    /**
     * The six collaborators arrive through the constructor and are final, so every request on this
     * singleton controller shares the same service instances and none can be swapped after
     * construction.
     */
    private final MobileAutenticacaoService autenticacaoService;
    private final MobileProdutoService produtoService;
    private final MobileVendaService vendaService;
    private final MobileClienteService clienteService;
    private final MobileOperacaoService operacaoService;
    private final MobileDownloadService downloadService;

    /**
     * Spring supplies all six services through this constructor; because the fields are final, any
     * new collaborator has to be added here as well.
     */
    @Autowired
    public MobilePdvController(MobileAutenticacaoService autenticacaoService,
                               MobileProdutoService produtoService,
                               MobileVendaService vendaService,
                               MobileClienteService clienteService,
                               MobileOperacaoService operacaoService,
                               MobileDownloadService downloadService) {
        this.autenticacaoService = autenticacaoService;
        this.produtoService = produtoService;
        this.vendaService = vendaService;
        this.clienteService = clienteService;
        this.operacaoService = operacaoService;
        this.downloadService = downloadService;
    }

    /**
     * Only reads the server version from the download service and has no license check and no
     * database annotation, so the client can call it before it has authenticated or been licensed.
     */
    @GetMapping(value ="/download/versao")
    public ServidorRest versaoSistema() throws UnicoMensagemUsuarioException {
        return downloadService.getVersaoSistema();
    }

    /**
     * The session comes from SessaoUtil before the license check and is handed to the PDV
     * authentication lookup together with the login body. Because the check precedes the service
     * call, any exception it throws ends the request before credentials are examined.
     */
    @RequestMapping(value="/autenticacao/read")
    @DBTransaction
    public UsuarioREST autenticacaoRead(@RequestBody RequestLogin requestLogin) throws UnicoMensagemUsuarioException {
        Sessao sessaoDefault = SessaoUtil.getSessao();
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return autenticacaoService.getAutenticacaoPdv(sessaoDefault,requestLogin);
    }

    /**
     * Logout skips the license check, so a client can still end its session after its license
     * stops validating. The PDV session type tells the service which kind of session to remove.
     */
    @RequestMapping(value="/autenticacao/delete")
    @DBTransaction
    public Boolean autenticacaoLogout(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        Sessao sessaoDefault = SessaoUtil.getSessao();
        return autenticacaoService.removerAutenticacao(sessaoDefault,requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * Unlike the login read, this passes only the request head and no server session, so the
     * preferences lookup depends solely on what the client sends.
     */
    @RequestMapping(value="/preferencia/list" )
    @DBAutoCommit
    public UsuarioREST getPreferenciasRead(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return autenticacaoService.getPreferenciasPdv(requestHead);
    }

    /**
     * Ignores any request body and touches neither the license check nor the database, so its
     * answer is always TRUE whenever the handler is reached.
     */
    @RequestMapping(value="/isalive")
    public Boolean isAlive(){
        return Boolean.TRUE;
    }

    /**
     * The license check runs before the application file is fetched, so the binary is served only
     * after validation. buildResponseEntity wraps the resource returned by getVendaPDVApp into the
     * HTTP response.
     */
    @GetMapping(value = "/download")
    public ResponseEntity<Resource> downloadPDV() throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return downloadService.buildResponseEntity(downloadService.getVendaPDVApp());
    }

    /**
     * Passes the head alone with no session type, as do the other customer, card-operator and
     * operation-balance handlers that call single-argument service methods.
     */
    @RequestMapping(value="/produtoEAN/list")
    @DBAutoCommit
    public List<ProdutoEan> getProdutoEAN(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return produtoService.getProdutoEanList(requestHead);
    }

    /**
     * Returns one full Cliente, whereas the /list variant below returns ClienteResumido rows
     * through a different service method.
     */
    @RequestMapping(value="/entidade/search")
    @DBAutoCommit
    public Cliente getBuscaCliente(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return clienteService.getBuscaCliente(requestHead);
    }

    @RequestMapping(value="/entidade/search/list")
    @DBAutoCommit
    public List<ClienteResumido> getClienteResumidoList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return clienteService.getClienteResumido(requestHead);
    }


    /**
     * Card operators are read from the sales service and not from the client or product services.
     */
    @RequestMapping(value="/operadorascartao/list")
    @DBAutoCommit
    public List<AdministradoraCartaoREST> getOperadoraCartaoList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return vendaService.getOperadorasCartaoList(requestHead);
    }

    /**
     * Passes the PDV session type so the sales service can tell this caller apart from other
     * mobile session kinds that share the same method.
     */
    @RequestMapping(value="/finalizador/list")
    @DBAutoCommit
    public List<FinalizadorREST> getFinalizadores(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return vendaService.getFinalizadores(requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * Hands the whole sale request to getDavCreate under the PDV session type and returns its
     * ResponseDav unchanged.
     */
    @RequestMapping(value="/dav/create")
    @DBAutoCommit
    public ResponseDav vendaCreate(@RequestBody RequestDav requestDav) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return vendaService.getDavCreate(requestDav, TipoSessaoUnimobile.PDV);
    }

    /**
     * Delegates the head with the PDV session type; the branch list comes straight from the sales
     * service.
     */
    @RequestMapping(value="/filial/list")
    @DBAutoCommit
    public List<FilialREST> getFilialList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return vendaService.getFilialList(requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * Same pattern as the branch list: license check, then the sales service with the PDV session
     * type.
     */
    @RequestMapping(value="/condicaopagamento/list")
    @DBAutoCommit
    public List<CondicaoPagamentoREST> getCondicaoPagamentoList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return vendaService.getCondicaoPagamentoList(requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * The PAUTA_PRECO_CADASTRO feature flag picks the source on every request. When it is active,
     * getPautaNovaList answers; otherwise getPautaList does. The returned type is the same either
     * way, so the client cannot see which source was used.
     */
    @RequestMapping(value="/pauta/list")
    @DBAutoCommit
    public List<PautaREST> getPautaList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        // The flag is read per call and not cached here, so switching the feature changes the
        // answer from the next request onward.
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PAUTA_PRECO_CADASTRO)) {
            return vendaService.getPautaNovaList(requestHead, TipoSessaoUnimobile.PDV);
        } else {
            return vendaService.getPautaList(requestHead, TipoSessaoUnimobile.PDV);
        }
    }

    /**
     * Document types come from the sales service under the PDV session type.
     */
    @RequestMapping(value="/tipodocumento/list")
    @DBAutoCommit
    public List<TipoDocumentoREST> getTipoDocumentoList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return vendaService.getTipoDocumentoList(requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * Returns the operations balance as a BigDecimal directly in the response body; unlike most
     * lookups here, no session type is passed.
     */
    @RequestMapping(value="/operacaopdv/saldo/read")
    @DBAutoCommit
    public BigDecimal getSaldoOperacoes(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return operacaoService.buscarSaldoOperacoes(requestHead);
    }


    @RequestMapping(value="/operacaopdv/create")
    @DBTransaction
    public Boolean criarOperacoes(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        String deviceID = requestHead.getDeviceID();
        // serializa a criação de operações por dispositivo e grava antes de soltar a trava, para que o
        // próximo pedido do aparelho veja as operações criadas
        synchronized (String.valueOf(deviceID).intern()) {
            Boolean criadas = operacaoService.criarOperacoes(requestHead);
            ConnectionSql.commitAndContinue();
            return criadas;
        }
    }

    /**
     * Lists customers for the PDV session; the service chooses which entities to return from the
     * head.
     */
    @RequestMapping(value="/entidade/list")
    @DBAutoCommit
    public List<ClienteREST> getEntidadeList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return clienteService.getEntidadeList(requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * Creates a customer from the RequestEntidade body under the PDV session type and returns the
     * service's ResponseEntidade.
     */
    @RequestMapping(value="/entidade/create")
    @DBAutoCommit
    public ResponseEntidade entidadeCreate(@RequestBody RequestEntidade requestEntidade) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return clienteService.entidadeCreate(requestEntidade, TipoSessaoUnimobile.PDV);
    }

    /**
     * Although mapped to /entidade/update, it calls getEntidadeRead with the entity request and
     * returns a list of ClienteREST.
     */
    @RequestMapping(value="/entidade/update")
    @DBAutoCommit
    public List<ClienteREST> getEntidadeRead(@RequestBody RequestEntidade requestEntidade) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return clienteService.getEntidadeRead(requestEntidade, TipoSessaoUnimobile.PDV);
    }

    /**
     * Product listing goes to the product service with the PDV session type.
     */
    @RequestMapping(value="/produto/list")
    @DBAutoCommit
    public List<ProdutoREST> getProdutosList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return produtoService.getProdutosList(requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * Returns a single ExtraREST object and not a list, unlike the neighbouring product endpoints.
     */
    @RequestMapping(value="/produto/extra/list")
    @DBAutoCommit
    public ExtraREST getProdutoExtra(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return produtoService.getProdutoExtra(requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * Takes a RequestIdList body instead of a RequestHead, so the client names the products whose
     * stock balance it wants.
     */
    @RequestMapping(value="/saldoestoque/list")
    @DBAutoCommit
    public List<ProdutoEstoqueREST> getSaldoEstoqueProdutoList(@RequestBody RequestIdList requestIdLists) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return produtoService.getSaldoEstoqueProdutoList(requestIdLists, TipoSessaoUnimobile.PDV);
    }

    /**
     * Also driven by a list of IDs; images are fetched only for the products the client asks for.
     */
    @RequestMapping(value="/produto/imagem/list")
    @DBAutoCommit
    public List<ProdutoImagemREST> getProdutoImagensList(@RequestBody RequestIdList requestIdLists) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return produtoService.getImagensProduto(requestIdLists, TipoSessaoUnimobile.PDV);
    }

    /**
     * Returns a ResponseVariacao wrapper built by the product service, not a plain list.
     */
    @RequestMapping(value="/produto/grade/list")
    @DBAutoCommit
    public ResponseVariacao getGradeProdutoList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return produtoService.getGradeProdutoList(requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * Units of measure come from the product service under the PDV session type.
     */
    @RequestMapping(value="/unidademedida/list")
    @DBAutoCommit
    public List<UnidadeMedidaREST> getUnidadeMedidaList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return produtoService.getUnidadeMedidaList(requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * Packaging is read through the sales service even though it sits among the product endpoints.
     */
    @RequestMapping(value="/embalagem/list")
    @DBAutoCommit
    public List<EmbalagemREST> getEmbalagemList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return vendaService.getEmbalagemList(requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * Hierarchy levels come from the product service with the PDV session type.
     */
    @RequestMapping(value="/hierarquia/list")
    @DBAutoCommit
    public List<HierarquiaREST> getHierarquiaList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return produtoService.getHierarquiaList(requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * Returns one PromocaoREST object built by getPromocao, despite the /list path.
     */
    @RequestMapping(value="/promocao/list")
    @DBAutoCommit
    public PromocaoREST getPromocaoList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return produtoService.getPromocao(requestHead, TipoSessaoUnimobile.PDV);
    }

    /**
     * Saving a client log skips the license check, so logs are still accepted when license
     * validation would fail.
     */
    @RequestMapping(value="/logger/log")
    @DBAutoCommit
    public Boolean salvarLogMobile(@RequestBody RequestLogMobile requestLogMobile) throws UnicoMensagemUsuarioException {
        return downloadService.salvarLogMobile(requestLogMobile);
    }

    @RequestMapping(value="autenticacao/buscar_supervisor")
    @DBAutoCommit
    public UsuarioREST buscarSupervisor(@RequestBody RequestLogin requestLogin) throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.MOBPDV);
        return autenticacaoService.getUsuarioSupervisor(requestLogin, TipoSessaoUnimobile.PDV);
    }

}
