/*
 * Exposes item-level endpoints of a DAV for changing an item's quantity (PUT) and deleting an item
 * (DELETE), each run under DBTransaction. Each handler creates the API session, builds a fresh
 * ImportacaoBase and its ProcessamentoLayoutDavItem, and delegates the work to the processing
 * layer. Business errors thrown as UnicoMensagemUsuarioException become 422 responses. On PUT, the
 * errors and warnings collected in the import model are returned in a ResponseLayout, which also
 * supplies the HTTP status.
 */
package br.telnerio.api.publicapi.importacao.davitem;

import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutDavItem;
import br.telnerio.core.aop.DBTransaction;

import java.util.Collections;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.DavItemApi;

@RestController
@DocumentacaoApi(titulo = "Itens de DAV")
@RequestMapping("/public-api/v1/davs/{codigoDAV}/item/{nrItem}")
public class DavItemApiController extends AbstractImportacaoApiController<DavItemApi, DavItemRequest, ProcessamentoLayoutDavItem> {

	/**
	 * Registers the ProcessamentoLayoutDavItem constructor and the DavItemApi class with the base
	 * controller.
	 */
	public DavItemApiController() {
		super(ProcessamentoLayoutDavItem::new, DavItemApi.class);
	}
	
	/**
	 * nrItem and tipoDocumento are bound as int, so Spring rejects non-numeric path segments
	 * before this method runs.
	 */
	@DocumentacaoApi(resumo = "Alterar quantidade do item", descricao = "Altera a quantidade de um item do DAV, identificado por `codigoDAV` + `nrItem` (`tipoDocumento` = tipo do documento). No envelope `davItem`, informe a nova `quantidade` e, quando o produto exigir, as `variacoes`, os `lotes` e os `numerosSerie`.")
	@RequestMapping(value = "/quantidade/{tipoDocumento}", method = RequestMethod.PUT)
	@DBTransaction
	public ResponseEntity<ResponseLayout> updateDavItem(@PathVariable String codigoDAV, @PathVariable int nrItem, @PathVariable int tipoDocumento,
			@RequestBody DavItemRequest request) {
		ResponseEntity<ResponseLayout> response;
		try {			
			// Creates the session before validation and before SessaoUtil.getSessao is read below.
			criarSessaoApi();
			
			// A validation failure here skips all processing and is answered with 422 and the
			// message without its error code.
			validarCampos(request.getLayout());
			
			Sessao sessao = SessaoUtil.getSessao();
			ImportacaoBase importacaoBase = newImportacaoBase();
			// The processing layout is bound to this importacaoBase, whose model later supplies
			// the errors and warnings.
			ProcessamentoLayoutDavItem processamentoLayout = newProcessamentoLayout(importacaoBase);
			ResponseLayout responseLayout = updateDavItem(sessao, codigoDAV, nrItem, tipoDocumento, request.getLayout(), importacaoBase, processamentoLayout);
			// The status is taken from the layout through getHttpsStatus, not fixed here.
			response = new ResponseEntity<>(responseLayout, responseLayout.getHttpsStatus());
		} catch (UnicoMensagemUsuarioException ex) {
			// This path uses getMensagemSemCodigoDeErro, while the private helper below uses
			// getMessage.
			ResponseLayout responseLayout = new ResponseLayout(Collections.singletonList(ex.getMensagemSemCodigoDeErro()));
			response = new ResponseEntity<>(responseLayout, HttpStatus.UNPROCESSABLE_ENTITY);
		}
		return response;
	}
	
	/**
	 * Has two failure styles. A thrown exception yields a layout with only that message and no
	 * warnings. Otherwise, the errors and warnings recorded in the model during alterarDavItem are
	 * converted and returned.
	 */
	private ResponseLayout updateDavItem(Sessao sessao, String codigoDav, int nrItem, int tipoDocumento, DavItemApi davItem, ImportacaoBase importacaoBase, ProcessamentoLayoutDavItem processamentoLayout) {
		ResponseLayout responseLayout = new ResponseLayout();
		try {
			processamentoLayout.alterarDavItem(sessao, codigoDav, nrItem, tipoDocumento, davItem);
		} catch (UnicoMensagemUsuarioException e) {
			responseLayout.setErros(Collections.singletonList(e.getMessage()));
			return responseLayout;
		}
		
		// Read only after alterarDavItem returns, so the lists include whatever it recorded in
		// importacaoBase's model.
		responseLayout.setErros(converterExcecoes(importacaoBase.getModel().getErros()));
		responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));
		return responseLayout;
	}
	
	/**
	 * Shares the /quantidade/{tipoDocumento} path with PUT, and only the HTTP method tells them
	 * apart. It takes no body and runs no field validation. A failure returns the plain exception
	 * message with 422.
	 */
	@DocumentacaoApi(resumo = "Excluir item", descricao = "Exclui o item `nrItem` do DAV `codigoDAV` (`tipoDocumento` = tipo do documento).")
	@RequestMapping(value = "/quantidade/{tipoDocumento}", method = RequestMethod.DELETE)
	@DBTransaction
	public ResponseEntity<String> delete(@PathVariable String codigoDAV, @PathVariable int nrItem, @PathVariable int tipoDocumento) {
		ResponseEntity<String> response;
		try {
			criarSessaoApi();
			ImportacaoBase importacaoBase = newImportacaoBase();
			ProcessamentoLayoutDavItem processamentoLayout = newProcessamentoLayout(importacaoBase);
			processamentoLayout.deletaItemDAv(SessaoUtil.getSessao(), codigoDAV, nrItem, tipoDocumento);
			// Success answers 200 with an empty body.
			response = new ResponseEntity<>(null, HttpStatus.OK);
		} catch (UnicoMensagemUsuarioException ex) {
			response = new ResponseEntity<>(ex.getMessage(), HttpStatus.UNPROCESSABLE_ENTITY);
		}
		return response;
	}
	
	@Override
	public void delete(Sessao sessao, String codigo) throws UnicoMensagemUsuarioException {
	}
	
	@Override
	protected ResponseLayout create(Sessao sessao, DavItemApi model, ImportacaoBase importacaoBase, ProcessamentoLayoutDavItem processamentoLayout) throws UnicoMensagemUsuarioException {
		return null;
	}
	
	@Override
	protected ResponseLayout update(Sessao sessao, DavItemApi model, ImportacaoBase importacaoBase, ProcessamentoLayoutDavItem processamentoLayout) throws UnicoMensagemUsuarioException {
		return null;
	}
}
