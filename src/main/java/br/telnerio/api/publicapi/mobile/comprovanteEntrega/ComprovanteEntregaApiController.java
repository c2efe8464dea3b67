/*
 * REST endpoints for registering NF-e delivery proofs from a mobile client. A client first sends
 * the 44-character access key and gets the invoice plus the status of any non-cancelled proof,
 * then posts the proof data with the invoice id. Both endpoints require the Expedição module and
 * apply the same invoice eligibility check. registrar saves the proof, transmits it when a branch
 * property asks for it, and re-reads the record so the response reflects any change the
 * transmission made; a failed transmission is reported in the response instead of failing the
 * request.
 */
package br.telnerio.api.publicapi.mobile.comprovanteEntrega;

import br.telnerio.api.publicapi.mobile.BaseApiController;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.core.licenca.ModuloManager;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.enuns.StatusNotaFiscal;
import br.telnerio.commons.domain.pojo.enuns.TipoNotaFiscal;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscal;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscalComprovanteEntrega;
import br.telnerio.commons.modulo.notafiscal.nfe.NfeManagerRN;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NotaFiscalComprovanteEntregaRN;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NotaFiscalRN;
import br.telnerio.core.aop.DBAutoCommit;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/public-api/v1/comprovante-entrega")
public class ComprovanteEntregaApiController extends BaseApiController {

	/**
	 * Characters kept from a transmission error before "..." is appended.
	 */
	private static final int MAX_TAMANHO_ERRO_TRANSMISSAO = 300;

	@RequestMapping(ComprovanteEntregaApiUrls.BUSCAR_POR_CHAVE)
	@DBAutoCommit
	public NotaFiscalEntregaDTO buscarPorChave(@RequestBody BuscarPorChaveDTO body) throws UnicoMensagemUsuarioException {
		validarModuloExpedicao();

		// A null body is treated like an empty key; the length test and the search both use the
		// trimmed key, so spaces around a scanned key are tolerated.
		String chave = body != null ? body.getChave() : null;
		if (Util.stringNullOrEmpty(chave) || chave.trim().length() != 44)
			throw new UnicoMensagemUsuarioException("EXP129", "Chave de acesso inválida. Leia o código de barras da chave no DANFE.");

		NotaFiscal notaFiscal = NotaFiscalRN.getInstance().buscarPorChaveNFeEmissaoPropria(chave.trim());
		// The check also rejects null, so notaFiscal is non-null past this line.
		validarNotaParaComprovante(notaFiscal);

		NotaFiscalComprovanteEntrega comprovanteAtivo = NotaFiscalComprovanteEntregaRN.getInstance().buscarNaoCanceladoPorIdNotaFiscal(notaFiscal.getId());
		// Null when the invoice has no non-cancelled proof.
		String statusComprovante = comprovanteAtivo != null ? comprovanteAtivo.getStatus().getDescricao() : null;

		return new NotaFiscalEntregaDTO(notaFiscal, statusComprovante);
	}

	@RequestMapping(ComprovanteEntregaApiUrls.REGISTRAR)
	@DBAutoCommit
	public ComprovanteEntregaRetornoDTO registrar(@RequestBody RegistrarComprovanteEntregaDTO dto) throws UnicoMensagemUsuarioException {
		validarModuloExpedicao();
		Sessao sessao = SessaoUtil.getSessao();

		// Loaded by id rather than by key, but the same eligibility rules as buscarPorChave apply
		// before anything is saved.
		NotaFiscal notaFiscal = NotaFiscalRN.getInstance().buscarPorId(dto.getIdNotaFiscal());
		validarNotaParaComprovante(notaFiscal);

		NotaFiscalComprovanteEntrega comprovante = new NotaFiscalComprovanteEntrega();
		comprovante.setIdNotaFiscal(notaFiscal.getId());
		comprovante.setDataEntrega(dto.getDataEntrega());
		comprovante.setDocumentoRecebedor(dto.getDocumentoRecebedor());
		comprovante.setNomeRecebedor(dto.getNomeRecebedor());
		comprovante.setLatitude(dto.getLatitude());
		comprovante.setLongitude(dto.getLongitude());
		comprovante.setImagem(dto.getImagem());

		// The returned id drives both the transmission and the re-read below.
		Long id = NotaFiscalComprovanteEntregaRN.getInstance().gravar(0, comprovante, sessao);

		String erroTransmissao = null;
		// propriedade 10000357: transmitir o comprovante automaticamente após gravar
		boolean transmitirAutomaticamente = PropriedadeRN.getInstance().getPropriedadeBoolean(sessao.getFilial(),
				10000357);
		// The proof is already saved at this point, so only UnicoMensagemUsuarioException is
		// caught and summarized; other exception types still propagate.
		if (transmitirAutomaticamente) {
			try {
				new NfeManagerRN(sessao).enviarComprovanteEntrega(id);
			} catch (UnicoMensagemUsuarioException e) {
				erroTransmissao = resumirErroTransmissao(e.getMessage());
			}
		}

		// Re-read after transmission, because the send may have changed status, codigoRetorno and
		// mensagemRetorno; the in-memory object would show the state before sending.
		NotaFiscalComprovanteEntrega salvo = NotaFiscalComprovanteEntregaRN.getInstance().buscarPorId(id);
		return new ComprovanteEntregaRetornoDTO(
				id,
				salvo.getStatus().name(),
				salvo.getStatus().getDescricao(),
				salvo.getCodigoRetorno(),
				salvo.getMensagemRetorno(),
				erroTransmissao);
	}

	/**
	 * Drops everything from "SOAP Message:" on, trims, then caps at 300 characters plus "...":
	 * "Rejeição X SOAP Message: <xml>" becomes "Rejeição X". A marker at index 0 is not cut,
	 * because only positions above zero count; null or empty input is returned unchanged.
	 */
	private String resumirErroTransmissao(String mensagem) {
		if (Util.stringNullOrEmpty(mensagem))
			return mensagem;

		int indiceSoap = mensagem.indexOf("SOAP Message:");
		String resumo = indiceSoap > 0 ? mensagem.substring(0, indiceSoap) : mensagem;
		resumo = resumo.trim();
		if (resumo.length() > MAX_TAMANHO_ERRO_TRANSMISSAO)
			resumo = resumo.substring(0, MAX_TAMANHO_ERRO_TRANSMISSAO).trim() + "...";
		return resumo;
	}

	private void validarModuloExpedicao() throws UnicoMensagemUsuarioException {
		if (!ModuloManager.getInstance().isAtivo(Modulo.EXPEDICAO))
			throw new UnicoMensagemUsuarioException("EXP130", "O módulo Expedição não está ativo.");
	}

	/**
	 * All five conditions must hold, and any failure, including a null invoice, gives the same
	 * EXP131 message.
	 */
	private void validarNotaParaComprovante(NotaFiscal notaFiscal) throws UnicoMensagemUsuarioException {
		boolean valida = notaFiscal != null
				&& TipoNotaFiscal.SAIDA.equals(notaFiscal.getTipoDocumento())
				&& !notaFiscal.isEmissaoTerceiros()
				&& !Util.stringNullOrEmpty(notaFiscal.getChaveNfe())
				&& StatusNotaFiscal.NFE_AUTORIZADA.equals(notaFiscal.getStatus());

		if (!valida)
			throw new UnicoMensagemUsuarioException("EXP131", "O comprovante de entrega só pode ser registrado para NF-e de saída, de emissão própria e autorizada.");
	}
}
