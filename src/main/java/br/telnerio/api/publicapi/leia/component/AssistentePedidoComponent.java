/*
 * Cancels and invoices DAVs for the assistant. Both cancel entry points go through cancelar, which
 * loads the DAV by id, rejects it via validarAberto if it is already cancelled or invoiced, then
 * marks it cancelled and saves it. faturarPedido loads by code, runs the same check, builds a note
 * from the DAV and marks the DAV invoiced. Cancel failures surface as exceptions, while
 * faturarPedido returns every outcome as text.
 */
package br.telnerio.api.publicapi.leia.component;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.enuns.StatusNotaFiscal;
import br.telnerio.commons.domain.pojo.enuns.TipoNotaFiscal;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscal;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NotaFiscalRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;

import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

/**
 * Pedidos do assistente sobre DAVs: cancelar e faturar.
 */
@Component("assistentePedidoComponent")
public class AssistentePedidoComponent {

	public void cancelarPedidoFaturamento(Long idDav) throws UnicoMensagemUsuarioException {
		cancelar(idDav, "Pedido de faturamento");
	}

	public void cancelarDav(Long idDav) throws UnicoMensagemUsuarioException {
		cancelar(idDav, "DAV");
	}

	/**
	 * The label only changes the error wording; for a DAV with code 10, cancelDav's error reads
	 * "DAV 10 já está cancelado.".
	 */
	private void cancelar(Long idDav, String documento) throws UnicoMensagemUsuarioException {
		Dav dav = DavRN.getInstance().buscarPorId(idDav);
		validarAberto(dav, documento);
		dav.setCancelado(true);
		DavRN.getInstance().alterar(dav);
	}

	/**
	 * Cancelled is checked before invoiced, so a DAV that is both gets DAV01.
	 */
	private static void validarAberto(Dav dav, String documento) throws UnicoMensagemUsuarioException {
		if (dav.isCancelado())
			throw new UnicoMensagemUsuarioException("DAV01", documento + " " + dav.getCodigo() + " já está cancelado.");
		if (dav.isFaturado())
			throw new UnicoMensagemUsuarioException("DAV02", documento + " " + dav.getCodigo() + " já foi faturado.");
	}

	/**
	 * O DAV vira uma nota fiscal de saída, de emissão própria, com os seus itens, o total e a
	 * origem, e fica faturado.
	 */
	public String faturarPedido(Sessao sessao, Long codigo) {
		Dav dav = DavRN.getInstance().buscarPorCodigoLong(codigo);
		if (dav == null)
			return "DAV " + codigo + " não encontrada";
		try {
			validarAberto(dav, "Pedido");
		} catch (UnicoMensagemUsuarioException e) {
			// The validation error becomes the reply text, without its code.
			return e.getMensagemSemCodigoDeErro();
		}
		NotaFiscal nota = new NotaFiscal();
		// The next document number for the session's branch is taken before the note is saved.
		nota.setDocumento(NotaFiscalRN.getInstance().proximoDocumento(sessao.getIdFilial()));
		nota.setModelo("55");
		nota.setDataHoraEmissao(LocalDateTime.now());
		nota.setValorTotal(dav.getValor());
		nota.setStatus(StatusNotaFiscal.EM_DIGITACAO);
		nota.setIdCliente(dav.getIdCliente());
		nota.setIdFilial(sessao.getIdFilial());
		nota.setTipoDocumento(TipoNotaFiscal.SAIDA);
		NotaFiscalRN.getInstance().incluir(nota, sessao);
		// Runs after incluir, since it reads nota.getId(), which is taken only after the note is
		// inserted.
		NotaFiscalRN.getInstance().incluirItensEOrigemDav(nota.getId(), dav.getId());
		// The DAV is marked invoiced only after the note and its items are saved, so a later
		// validarAberto call rejects it with DAV02.
		dav.setFaturado(true);
		DavRN.getInstance().alterar(dav);
		return "Pedido " + codigo + " faturado na nota fiscal " + nota.getDocumento() + ".";
	}
}
