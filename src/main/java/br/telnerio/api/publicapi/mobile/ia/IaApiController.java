/*
 * Backs the mobile AI assistant with REST endpoints that act on the current session's branch and
 * user. It loads assistant settings and manages the user's favorite messages through
 * MensagemFavoritaAssistenteRN. It hands business actions to injected assistant components:
 * cancelling and invoicing DAVs, checking credit limits, registering taxpayers and transmitting
 * invoices. Several actions catch UnicoMensagemUsuarioException and return its message as the
 * response text, so a failure still comes back as a normal string reply.
 */
package br.telnerio.api.publicapi.mobile.ia;

import br.telnerio.api.publicapi.leia.component.AssistenteEntidadeComponent;
import br.telnerio.api.publicapi.leia.component.AssistenteNotaFiscalComponent;
import br.telnerio.api.publicapi.leia.component.AssistentePedidoComponent;
import br.telnerio.api.publicapi.mobile.BaseApiController;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.ia.Assistente;
import br.telnerio.commons.domain.pojo.ia.MensagemFavoritaAssistente;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.regranegocio.ia.AssistenteRN;
import br.telnerio.commons.domain.regranegocio.ia.MensagemFavoritaAssistenteRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.aop.DBTransaction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(IaApiUrl.IA_URL)
public class IaApiController extends BaseApiController {

	/**
	 * Used for both the credit limit query and taxpayer registration.
	 */
	@Autowired
	public AssistenteEntidadeComponent entidadeComponent;

	/**
	 * The qualifier picks the bean named "assistentePedidoComponent"; it handles both DAV
	 * cancellation and order invoicing.
	 */
	@Autowired
	@Qualifier("assistentePedidoComponent")
	public AssistentePedidoComponent assistenteDav;

	@Autowired
	@Qualifier("assistenteNotaFiscalComponent")
	public AssistenteNotaFiscalComponent assistenteNotaFiscal;

	@RequestMapping(method = RequestMethod.GET)
	@DBAutoCommit
	public Assistente get() throws UnicoMensagemUsuarioException {
		// Looks the assistant up by the session's current branch.
		Assistente assistente = AssistenteRN.getInstance().buscarPorIdFilial( SessaoUtil.getSessao().getIdFilial() );
		
		// An empty Assistente is returned instead of null when the branch has none, so the client
		// always receives an object.
		if ( assistente == null ) {
			assistente = new Assistente();
		}
		return assistente;
	}	

	@GetMapping(IaApiUrl.FAVORITAR_MSG)
	@DBAutoCommit
	public Long favoritarMsg(@RequestParam String msg) throws UnicoMensagemUsuarioException {
		Sessao sessao = SessaoUtil.getSessao();
		// The favorite is tied to the session's user, and the value returned by incluir is sent
		// back to the client.
		return MensagemFavoritaAssistenteRN.getInstance().incluir( new MensagemFavoritaAssistente(sessao.getIdUsuario(), msg), sessao );
	}
	
	@RequestMapping(IaApiUrl.CANCELAR_DAV)
	@DBTransaction
	public String excluirDav(@RequestParam String codigo) throws UnicoMensagemUsuarioException {
		// A code that Util.isInteger rejects, such as "abc", skips the lookup and falls into the
		// not-found reply below.
		Dav dav = Util.isInteger(codigo) ? DavRN.getInstance().buscarPorCodigoLong( Long.parseLong(codigo) ) : null;
		if ( dav == null ) {
			return "DAV " + codigo+ " não encontrada";
		}
		
		try {
			// ORCAMENTO_FATURAMENTO and PEDIDO_FATURAMENTO both go through
			// cancelarPedidoFaturamento; every other document type goes through cancelarDav.
			if ( dav.getTipodocumento().equals(TipoDocumentoDAV.ORCAMENTO_FATURAMENTO) ) {
				assistenteDav.cancelarPedidoFaturamento( dav.getId() );
			} 
			else if ( dav.getTipodocumento().equals(TipoDocumentoDAV.PEDIDO_FATURAMENTO) ) {
				assistenteDav.cancelarPedidoFaturamento( dav.getId() );
			}
			else {
				assistenteDav.cancelarDav( dav.getId() );
			}
		}
		catch( UnicoMensagemUsuarioException ex ) {
			// The business error text replaces the success message, so the caller reads both
			// outcomes as plain strings.
			return ex.getMensagemSemCodigoDeErro();
		}
		
		return "Pedido " + codigo + " cancelada com sucesso."; 
	}

	@RequestMapping(IaApiUrl.CONSULTAR_LIMITE_CREDITO)
	@DBAutoCommit
	public String buscarLimiteCredito(@RequestParam String codigo) {
		// The code is passed through as text and the component's reply is returned unchanged.
		return entidadeComponent.consultarLimiteCredito( codigo );
	}

	@GetMapping(IaApiUrl.CADASTRAR_ENTIDADE)
	@DBAutoCommit
	public String cadastrarEntidade(@RequestParam String cnpjCpf, @RequestParam String uf) {
		Sessao sessao = SessaoUtil.getSessao();
		Entidade entidade = new Entidade();

		try {
			// Order matters: the component fills the new entity from cnpjCpf and uf, then a unique
			// code and the client flag are set, and only then is it persisted; an exception at any
			// step returns its message instead.
			entidadeComponent.cadastrarEntidade( entidade, cnpjCpf, uf, sessao);
			entidade.setCodigo( EntidadeRN.getInstance().getCodigoUnico( sessao ) );
			entidade.setCliente(1);
			EntidadeRN.getInstance().incluir( entidade, sessao );
		}
		catch( UnicoMensagemUsuarioException ex ) {
			return ex.getMensagemSemCodigoDeErro();
		}

		// Reads code and name from the entity after incluir, so the reply shows the values that
		// were saved.
		return "O contribuinte " + entidade.getCodigo() + " - " + entidade.getNome() + " foi cadastrado com sucesso.";
	}

	@GetMapping(IaApiUrl.DESFAVORITAR_MSG)
	@DBAutoCommit
	public void desfavoritarMsg(@RequestParam Long id) throws UnicoMensagemUsuarioException {
		// Fetches the favorite by id first because excluir takes the entity, not the id.
		MensagemFavoritaAssistente msg = MensagemFavoritaAssistenteRN.getInstance().buscarPorId( id );
		MensagemFavoritaAssistenteRN.getInstance().excluir( msg, SessaoUtil.getSessao() );
	}

	/**
	 * Runs in a transaction rather than auto-commit, like DAV cancellation, so the component's
	 * work commits or fails together.
	 */
	@GetMapping(IaApiUrl.FATURAR_PEDIDO)
	@DBTransaction
	public String faturarPedido(@RequestParam Long codigo) {
		return assistenteDav.faturarPedido(SessaoUtil.getSessao(), codigo);
	}

	@GetMapping(IaApiUrl.TRANSMITIR_NF)
	@DBAutoCommit
	public AssistenteNotaFiscalComponent.RetornoAssistenteNotaFiscal transmitirNota(@RequestParam String numeroNota) {
		return assistenteNotaFiscal.transmitirNF(SessaoUtil.getSessao(), numeroNota);
	}

	@GetMapping(IaApiUrl.ATUALIZAR_FAVORITOS)
	@DBAutoCommit
	public List<MensagemFavoritaAssistente> buscarListaPorIdUsuario() {
		// Lists only the favorites of the session's user.
		return MensagemFavoritaAssistenteRN.getInstance().buscarPorIdUsuario( SessaoUtil.getSessao().getIdUsuario() );
	}	
}
