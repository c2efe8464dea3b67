/*
 * Spring service behind the point-of-sale mobile endpoints: it handles two login flows, records
 * device details and forwards each account, product, printing and production operation to a
 * facade. Almost every public method first runs the trial-license check for the COMANDA product.
 * Only after that check passes does it delegate to UniplusPosFacade, MobileDownloadService or
 * AutenticacaoController. loginPosIntegrado, versaoSistema and removerAutenticacao skip that
 * check. Both login paths store device data from the request header against the default session. A
 * failure there is logged and never blocks the login.
 */
package br.telnerio.api.mobile.pos;

import br.telnerio.api.mobile.AbstractBaseService;
import br.telnerio.api.mobile.MobileDownloadService;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.LicencaManager;
import br.telnerio.commons.core.licenca.ProdutoLicenca;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.SessaoComanda;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.DispositivoMovel;
import br.telnerio.commons.domain.pojo.PontoImpressao;
import br.telnerio.commons.domain.pojo.enuns.TipoPedidoUnichef;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.domain.pojo.pafecf.AdministradoraCartao;
import br.telnerio.commons.domain.regranegocio.PautaPreco;
import br.telnerio.commons.modulo.cadastros.regranegocio.LicencaRN;
import br.telnerio.commons.modulo.pdv.regranegocio.DispositivoMovelRN;
import br.telnerio.commons.modulo.r2d2rest.controller.AutenticacaoController;
import br.telnerio.commons.modulo.r2d2rest.pojo.ServidorRest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.PosIntegradoRequest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogMobile;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogin;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.stereotype.Service;

import unichef.pojo.ConsultaConta;
import unichef.pojo.ContaCliente;
import unichef.pojo.ContaClienteItem;
import unichef.pojo.EntidadeResumida;
import unichef.pojo.ParametrosConsultaConta;
import unichef.unimobile.pojo.OrdemProducaoRP;
import unichef.unipluspos.ContaMesaStatusPos;
import unichef.unipluspos.ContainerImpDadosPos;
import unichef.unipluspos.RequestContaPos;

import unipaf.helper.FinalizadorComanda;
import unipaf.pojo.GarconRest;
import unipaf.servidor.facade.UniplusPosFacade;

@Service
public class UniplusPosService extends AbstractBaseService {

	/**
	 * Created with new, not injected. Under Spring's default singleton scope, one facade instance
	 * serves every concurrent request handled by this bean.
	 */
	private final UniplusPosFacade uniplusPosFacade = new UniplusPosFacade();
	/**
	 * Used for both login flavours, for logout, and as the log sink when the device record fails
	 * to save.
	 */
	private final AutenticacaoController autenticacaoController = new AutenticacaoController();
	/**
	 * Serves only two methods: mobile log saving and the system version query.
	 */
	private final MobileDownloadService downloadService = new MobileDownloadService();

	/**
	 * Overload that fixes the product to COMANDA. A thrown UnicoMensagemUsuarioException
	 * propagates, so the delegated call after it never runs.
	 */
	private void validarLicencaDegustacao() throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao(ProdutoLicenca.COMANDA);
	}

	/**
	 * Lets realizarLoginPOS add a second check for POS_INTEGRADO alongside the COMANDA one.
	 */
	private void validarLicencaDegustacao(ProdutoLicenca produtoLicenca) throws UnicoMensagemUsuarioException {
		LicencaRN.getInstance().validarLicencaDegustacao(produtoLicenca);
	}

	/**
	 * Order matters here: license checks, then authentication, then enriching the session, then
	 * the device record. If a check or the authentication throws, no session is returned and no
	 * device data is written.
	 */
	public SessaoComanda realizarLoginPOS(RequestLogin requestLogin) throws UnicoMensagemUsuarioException {

		validarLicencaDegustacao();

		String login = requestLogin.getLogin();
		String senha = requestLogin.getSenha();
		String deviceID = requestLogin.getDeviceID();
		// Both license flags are read once, before authentication, so the session records the
		// licensing state at login time.
		boolean possuiLicencaPosIntegrado = LicencaManager.getInstance().isUniMobilePOSIntegrado();
		boolean possuiLicencaUnimobilePos = LicencaManager.getInstance().isUniMobileComanda();

		// The POS_INTEGRADO trial check runs only for installations licensed for it. For example,
		// a Comanda-only license passes after the single COMANDA check.
		if (possuiLicencaPosIntegrado) {
			validarLicencaDegustacao(ProdutoLicenca.POS_INTEGRADO);
		}

		Sessao sessaoDefault = SessaoUtil.getSessao();
		// Authenticates against the default session with session type COMANDA, using the header's
		// device ID.
		SessaoComanda sessaoComanda = this.autenticacaoController.getAutenticacaoComanda(sessaoDefault, login, senha, deviceID, TipoSessaoUnimobile.COMANDA);

		sessaoComanda.setNumeroPdv(requestLogin.getNumeroPdv());
		sessaoComanda.setPosIntegradoLicenciado(possuiLicencaPosIntegrado);
		sessaoComanda.setUnimobilePosLicenciado(possuiLicencaUnimobilePos);
		sessaoComanda.setVersaoApp(requestLogin.getVersaoApp());
		// Runs after the PDV number, license flags and app version are set, so the facade receives
		// a session already carrying them.
		sessaoComanda.setPreferencias(this.uniplusPosFacade.getPreferenciasUniplusPos(sessaoComanda));

		// Written against the default session rather than sessaoComanda; any error inside is
		// swallowed, so the login result is unaffected.
		gravaInformacoesDispositivo(requestLogin, sessaoDefault);

		return sessaoComanda;
	}

	/**
	 * synchronized on the service instance, so device writes from concurrent logins run one at a
	 * time. Catching Throwable means even runtime errors only produce a log line.
	 */
	private synchronized void gravaInformacoesDispositivo(RequestHead requestHead, Sessao sessaoDefault) {

		try {
			DispositivoMovel dispositivoMovel = new DispositivoMovel();
			dispositivoMovel.setDeviceId(requestHead.getDeviceID());
			dispositivoMovel.setIdentificacaoFlavor(requestHead.getIdentificacaoFlavor());
			dispositivoMovel.setModelo(requestHead.getModeloDispoitivo());
			dispositivoMovel.setFabricante(requestHead.getFabricanteDispositivo());
			dispositivoMovel.setVersaoAndroid(requestHead.getVersaoAndroid());
			dispositivoMovel.setVersaoSdk(requestHead.getVersaoSdk());
			dispositivoMovel.setModoComanda(requestHead.isModoComanda());
			dispositivoMovel.setModoPosIntegrado(requestHead.isModoPosIntegrado());
			dispositivoMovel.setEquipamentoSmartPos(requestHead.isEquipamentoSmartPos());
			// Stamps the last connection time at the moment of this login, overwriting whatever
			// the caller sent.
			dispositivoMovel.setDataUltimaConexao(DataHoraFactory.getData());
			DispositivoMovelRN.getInstance().gravar(sessaoDefault, dispositivoMovel);

		} catch (Throwable e) {
			// String concatenation turns a null exception message into the literal text "null"
			// rather than failing.
			String mensagem = "Falhou ao atualizar informações do dispositivo móvel: " + e.getMessage();
			this.autenticacaoController.escreveLog(mensagem);
		}
	}

	/**
	 * Returns the facade's boxed Boolean as is, after the COMANDA trial check.
	 */
	public Boolean validarSupervisor(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.validarSupervisor(requestContaPos);
	}

	/**
	 * Integrated-POS login has no trial-license check. It requires the equipment details to carry
	 * a CNPJ and a name, tested in that order. A request missing both therefore fails with
	 * POSINT17.
	 */
	public SessaoComanda loginPosIntegrado(PosIntegradoRequest request) throws UnicoMensagemUsuarioException {

		if (Util.stringNullOrEmpty(request.getDetalhesEquipamentoPOS().getCnpj())) {
			throw new UnicoMensagemUsuarioException("POSINT17", "CNPJ do equipamento não configurado.");
		}

		if (Util.stringNullOrEmpty(request.getDetalhesEquipamentoPOS().getNome())) {
			throw new UnicoMensagemUsuarioException("POSINT18", "Nome do equipamento não configurado.");
		}

		// The device record is written before authentication, so a request that then fails
		// authentication still leaves its device data stored.
		Sessao sessao = SessaoUtil.getSessao();
		gravaInformacoesDispositivo(request, sessao);
		return this.autenticacaoController.getAutenticacaoPosIntegrado(sessao, request);
	}

	public ContainerImpDadosPos buscarDadosImportacaoPos(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarDadosImportacaoPos(requestContaPos);
	}

	/**
	 * The facade method called is atualizarContaServidor; the result is the same import container
	 * type that buscarDadosImportacaoPos returns.
	 */
	public ContainerImpDadosPos atualizaContaServidor(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.atualizarContaServidor(requestContaPos);
	}

	public ContaCliente buscarContaMobile(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarContaUniplusMobile(requestContaPos);
	}

	public boolean validarContaDestravada(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.validarContaDestravada(requestContaPos);
	}

	/**
	 * travarConta, destravarConta and validarContaDestravada each return the facade's boolean
	 * unchanged. destravarContaEstacao returns nothing, so any failure can only surface as an
	 * exception.
	 */
	public boolean travarConta(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.travarConta(requestContaPos);
	}

	public boolean destravarConta(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.destravarConta(requestContaPos);
	}

	public void destravarContaEstacao(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		this.uniplusPosFacade.destravarContaEstacao(requestContaPos);
	}

	public boolean reimprimirItem(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.reimprimirItem(requestContaPos);
	}

	public ContaCliente buscarContaComTaxas(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarContaComTaxas(requestContaPos);
	}

	/**
	 * Forwards to the facade's transmitirNfceSat and returns its FinalizadorComanda unchanged.
	 */
	public FinalizadorComanda transmitirNfce(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.transmitirNfceSat(requestContaPos);
	}

	public BigDecimal buscarSaldoEstoqueProduto(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarSaldoEstoqueProduto(requestContaPos);
	}

	public BigDecimal buscarPrecoProduto(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarPrecoProduto(requestContaPos);
	}

	public List<ContaClienteItem> buscarKitList(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarKitList(requestContaPos);
	}

	public List<String> buscarConferenciaContaCliente(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarConferenciaContaCliente(requestContaPos);
	}

	public boolean emitirConferenciaContaCliente(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.emitirConferenciaContaCliente(requestContaPos);
	}

	/**
	 * Passes only the session plus a fixed filter of COMANDA and MESA order types; the rest of the
	 * request is ignored.
	 */
	public List<OrdemProducaoRP> buscarOpsConcluidasPorGarcon(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarOpsConcluidasPorGarcon(requestContaPos.getSessao(), new TipoPedidoUnichef[]{TipoPedidoUnichef.COMANDA, TipoPedidoUnichef.MESA});
	}

	/**
	 * Looks up production orders by the account hash carried in the request, together with its
	 * session.
	 */
	public List<OrdemProducaoRP> buscarOrdemProducaoPorHashConta(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarOrdemProducaoPorHashConta(requestContaPos.getSessao(), requestContaPos.getHashConta());
	}

	public Boolean atualizarItensImpressos(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.atualizarItensImpressos(requestContaPos);
	}

	public List<EntidadeResumida> buscaListaClienteResumido(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarListaClienteResumido(requestContaPos);
	}

	public EntidadeResumida cadartrarEntidadeResumida(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.cadartrarEntidadeResumida(requestContaPos);
	}

	public EntidadeResumida consultarEntidadeResumida(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.consultarEntidadeResumida(requestContaPos);
	}

	public List<PautaPreco> getListPautaPreco(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.getListPautaPreco(requestContaPos);
	}

	public List<ConsultaConta> consultarContas(ParametrosConsultaConta parametrosConsultaConta) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.consultarContas(parametrosConsultaConta);
	}

	public List<PontoImpressao> getPontosImpressaoList() throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.getPontosImpressaoList();
	}

	public List<AdministradoraCartao> buscarAdministradoraCartaoList() throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarAdministradoraCartaoList();
	}

	/**
	 * Only the request's session reaches the facade; no other request field affects the waiter
	 * list.
	 */
	public List<GarconRest> buscarGarcomList(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarGarcomList(requestContaPos.getSessao());
	}

	/**
	 * Log upload is delegated to the download service but still needs the COMANDA trial check to
	 * pass.
	 */
	public Boolean salvarLogMobile(RequestLogMobile requestLogMobile) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.downloadService.salvarLogMobile(requestLogMobile);
	}

	public List<ContaMesaStatusPos> buscaMesasUniplusPos(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscaMesasUniplusPos(requestContaPos);
	}

	public List<ContaMesaStatusPos> buscaComandasUniplusPos(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscaComandasUniplusPos(requestContaPos);
	}

	public boolean cancelarConta(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.cancelarConta(requestContaPos);
	}

	public boolean cancelarItemConta(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.cancelarItemConta(requestContaPos);
	}

	/**
	 * No license check, so the server version can be queried even when trial validation would
	 * reject other calls.
	 */
	public ServidorRest versaoSistema() throws UnicoMensagemUsuarioException {
		return this.downloadService.getVersaoSistema();
	}

	public Boolean entregarItensOrdemProducao(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.entregarItensOrdemProducao(requestContaPos);
	}

	/**
	 * Calls a static facade method, so it bypasses the shared facade instance held in the field.
	 */
	public List<String> buscarTicket(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return UniplusPosFacade.buscarTicket(requestContaPos);
	}

	public String buscarSmartPosTransactionId(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		return this.uniplusPosFacade.buscarSmartPosTransactionId(requestContaPos);
	}

	/**
	 * iniciarCarga returns nothing; the caller learns of failure only through the thrown
	 * exception.
	 */
	public void iniciarCarga(RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
		validarLicencaDegustacao();
		this.uniplusPosFacade.iniciarCarga(requestContaPos);
	}

	/**
	 * Logout takes the session, header and session type from the caller, with no license check. It
	 * returns true whenever the controller call completes without throwing.
	 */
	public Boolean removerAutenticacao(Sessao sessaoDefault, RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
		String deviceID = requestHead.getDeviceID();
		this.autenticacaoController.removerAutenticacao(sessaoDefault, deviceID, tipoSessao);
		return true;
	}
}
