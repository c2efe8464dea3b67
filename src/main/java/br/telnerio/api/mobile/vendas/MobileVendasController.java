/*
 * Exposes the sales app's endpoints under /mobile/mobilevendas/ and delegates each one to the
 * authentication, product or route service. Login and logout are annotated @DBTransaction, and
 * every other handler is annotated @DBAutoCommit. Product calls and supervisor validation pass the
 * VENDAS session type explicitly. Login, session update, preferences, route, observation, check-in
 * and message calls pass no session type and leave that choice to the service.
 */
package br.telnerio.api.mobile.vendas;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.ProdutoLicenca;
import br.telnerio.commons.domain.pojo.Lote;
import br.telnerio.commons.domain.pojo.Observacao;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.cadastros.regranegocio.LicencaRN;
import br.telnerio.commons.modulo.r2d2rest.pojo.FamiliaProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.KitREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.MensagemREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoEstoqueREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoPrecoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.RoteiroRest;
import br.telnerio.commons.modulo.r2d2rest.pojo.UsuarioREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestCheckIn;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestIdList;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogin;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestMensagem;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.aop.DBTransaction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * O app de vendas: cada chamada confere a licença UNIMOB (menos o logout) e passa ao serviço, na
 * sessão VENDAS do aparelho.
 */
@RestController
@RequestMapping(value = "/mobile/mobilevendas/")
public class MobileVendasController {

    /**
     * One constant, so every handler that names a session type uses the sales one.
     */
    private static final TipoSessaoUnimobile VENDAS = TipoSessaoUnimobile.VENDAS;

    private final MobileAutenticacaoService autenticacaoService;
    private final MobileProdutoService produtoService;
    private final MobileRoteiroService roteiroService;

    /**
     * Constructor injection fills the three final service fields; apart from the static VENDAS
     * constant the controller keeps no other state.
     */
    @Autowired
    public MobileVendasController(MobileAutenticacaoService autenticacaoService, MobileProdutoService produtoService, MobileRoteiroService roteiroService) {
        this.autenticacaoService = autenticacaoService;
        this.produtoService = produtoService;
        this.roteiroService = roteiroService;
    }

    /**
     * Runs first in every handler that calls it, so a license failure stops the request before any
     * service work.
     */
    private static void validarLicenca() throws UnicoMensagemUsuarioException {
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.UNIMOB);
    }

    @RequestMapping(value = "/autenticacao/read")
    @DBTransaction
    public UsuarioREST autenticacaoRead(@RequestBody RequestLogin requestLogin) throws UnicoMensagemUsuarioException {
        // Checked before login, so the login itself is not attempted when the license check
        // throws.
        validarLicenca();
        // The current session from SessaoUtil goes to the service with the credentials, and the
        // returned UsuarioREST is the login reply.
        return autenticacaoService.getAutenticacaoVendas(SessaoUtil.getSessao(), requestLogin);
    }

    @RequestMapping(value = "/autenticacao/delete")
    @DBTransaction
    public Boolean autenticacaoLogout(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        // No license check here, so a device can end its session even when the license check would
        // fail.
        return autenticacaoService.removerAutenticacao(SessaoUtil.getSessao(), requestHead, VENDAS);
    }

    @RequestMapping(value = "/sessao/update")
    @DBAutoCommit
    public Boolean sessaoUpdate(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        validarLicenca();
        // No session type is passed from here; the service receives only the device request.
        return autenticacaoService.sessaoMobilePatch(requestHead);
    }

    @RequestMapping(value = "/autenticacao/validar_supervisor")
    @DBAutoCommit
    public Boolean validarSupervisor(@RequestBody RequestLogin requestLogin) throws UnicoMensagemUsuarioException {
        validarLicenca();
        // The supervisor credentials go to the service together with the VENDAS type.
        return autenticacaoService.validarSupervisor(requestLogin, VENDAS);
    }

    @RequestMapping(value = "/preferencia/list")
    @DBAutoCommit
    public UsuarioREST getPreferenciasRead(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        validarLicenca();
        // Preferences are requested with the device request alone, without a session type.
        return autenticacaoService.getPreferenciasRead(requestHead);
    }

    @RequestMapping(value = "/produto/list")
    @DBAutoCommit
    public List<ProdutoREST> getProdutosList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        validarLicenca();
        // Product handlers share one pattern: license check, then the product service with VENDAS.
        // Plain list endpoints take RequestHead, while price, kit, component, stock and lot
        // endpoints take RequestIdList.
        return produtoService.getProdutosList(requestHead, VENDAS);
    }

    @RequestMapping(value = "/produto/preco/list")
    @DBAutoCommit
    public List<ProdutoPrecoREST> getPrecoProdutoList(@RequestBody RequestIdList requestIdList) throws UnicoMensagemUsuarioException {
        validarLicenca();
        return produtoService.getPrecoProdutoList(requestIdList, VENDAS);
    }

    @RequestMapping(value = "/produto/kit/list")
    @DBAutoCommit
    public List<KitREST> getProdutoKitList(@RequestBody RequestIdList requestIdList) throws UnicoMensagemUsuarioException {
        validarLicenca();
        return produtoService.getProdutoKitList(requestIdList, VENDAS);
    }

    @RequestMapping(value = "/produto/componente/list")
    @DBAutoCommit
    public List<ProdutoREST> getProdutoComponenteList(@RequestBody RequestIdList requestIdList) throws UnicoMensagemUsuarioException {
        validarLicenca();
        return produtoService.getProdutoComponenteList(requestIdList, VENDAS);
    }

    @RequestMapping(value = "/familia/list")
    @DBAutoCommit
    public List<FamiliaProdutoREST> getFamiliaList(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        validarLicenca();
        return produtoService.getFamiliaList(requestHead, VENDAS);
    }

    @RequestMapping(value = "/saldoestoque/list")
    @DBAutoCommit
    public List<ProdutoEstoqueREST> getSaldoEstoqueProdutoList(@RequestBody RequestIdList requestIdList) throws UnicoMensagemUsuarioException {
        validarLicenca();
        return produtoService.getSaldoEstoqueProdutoList(requestIdList, VENDAS);
    }

    @RequestMapping(value = "/saldoestoque/filial/list")
    @DBAutoCommit
    public List<ProdutoEstoqueREST> getSaldoEstoqueProdutoPorFilialList(@RequestBody RequestIdList requestIdList) throws UnicoMensagemUsuarioException {
        validarLicenca();
        // A separate route from saldoestoque/list, served by its own product service method with
        // the same request type.
        return produtoService.getSaldoEstoqueProdutoPorFilialList(requestIdList, VENDAS);
    }

    @RequestMapping(value = "/lote/list")
    @DBAutoCommit
    public List<Lote> getLotesList(@RequestBody RequestIdList requestIdList) throws UnicoMensagemUsuarioException {
        validarLicenca();
        return produtoService.getLoteslList(requestIdList, VENDAS);
    }

    @RequestMapping(value = "/roteiro/list")
    @DBAutoCommit
    public List<RoteiroRest> getRoteiroVenda(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        validarLicenca();
        // Route, observation, check-in and message calls reach MobileRoteiroService with only the
        // request body; this controller passes no session type to any of them.
        return roteiroService.getRoteiroVenda(requestHead);
    }

    @RequestMapping(value = "/observacao/list")
    @DBAutoCommit
    public List<Observacao> getObservacoes(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        validarLicenca();
        return roteiroService.getObservacoes(requestHead);
    }

    @RequestMapping(value = "/checkin/create")
    @DBAutoCommit
    public Boolean createCheckIn(@RequestBody RequestCheckIn requestCheckIn) throws UnicoMensagemUsuarioException {
        validarLicenca();
        // The check-in result is returned to the app as the service gives it.
        return roteiroService.createCheckIn(requestCheckIn);
    }

    @RequestMapping(value = "/mensagem/list")
    @DBAutoCommit
    public List<MensagemREST> getMensagensUsuario(@RequestBody RequestHead requestHead) throws UnicoMensagemUsuarioException {
        validarLicenca();
        return roteiroService.getMensagensUsuario(requestHead);
    }

    @RequestMapping(value = "/mensagem/update")
    @DBAutoCommit
    public Boolean mensagensUsuarioPatch(@RequestBody RequestMensagem requestMensagem) throws UnicoMensagemUsuarioException {
        validarLicenca();
        // Message updates, like the message listing, pass only the request body to the route
        // service.
        return roteiroService.mensagensUsuarioPatch(requestMensagem);
    }
}
