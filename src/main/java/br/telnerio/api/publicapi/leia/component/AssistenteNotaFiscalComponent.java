/*
 * Sends a note for authorization on the assistant's behalf. It looks the note up by number in the
 * session's branch, asks NfeManagerRN to authorize it, and wraps the outcome in an immutable
 * success flag plus message.
 */
package br.telnerio.api.publicapi.leia.component;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscal;
import br.telnerio.commons.modulo.notafiscal.nfe.NfeManagerRN;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NotaFiscalRN;

import org.springframework.stereotype.Component;

/**
 * Pedidos do assistente sobre notas fiscais: transmitir para autorização.
 */
@Component("assistenteNotaFiscalComponent")
public class AssistenteNotaFiscalComponent {

	public RetornoAssistenteNotaFiscal transmitirNF(Sessao sessao, String numeroNota) {
		NotaFiscal nota = NotaFiscalRN.getInstance().buscarPorNumero(sessao.getIdFilial(), numeroNota);
		// An unknown number yields a failure result instead of an exception.
		if (nota == null)
			return new RetornoAssistenteNotaFiscal(false, "Nota fiscal " + numeroNota + " não encontrada.");
		try {
			return new RetornoAssistenteNotaFiscal(true, "NF-e " + numeroNota + " autorizada, protocolo " + new NfeManagerRN(sessao).autorizar(nota) + ".");
		} catch (UnicoMensagemUsuarioException e) {
			// Only the text before " SOAP Message:" is kept, dropping everything from that marker
			// on; without the marker, split returns the whole message.
			return new RetornoAssistenteNotaFiscal(false, e.getMensagemSemCodigoDeErro().split(" SOAP Message:")[0]);
		}
	}

	public static class RetornoAssistenteNotaFiscal {

		private final boolean sucesso;
		private final String mensagem;

		public RetornoAssistenteNotaFiscal(boolean sucesso, String mensagem) {
			this.sucesso = sucesso;
			this.mensagem = mensagem;
		}

		public boolean isSucesso() {
			return sucesso;
		}

		public String getMensagem() {
			return mensagem;
		}
	}
}
