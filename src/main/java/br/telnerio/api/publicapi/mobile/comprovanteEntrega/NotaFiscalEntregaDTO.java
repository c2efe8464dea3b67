/*
 * Read-only view of a note for delivery screens. Id, number, key and total are read live from the
 * wrapped NotaFiscal, while the customer name is fetched once in the constructor.
 */
package br.telnerio.api.publicapi.mobile.comprovanteEntrega;

import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscal;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;

import java.math.BigDecimal;

/**
 * A nota de uma entrega: id, número, chave, nome do cliente, total e situação do comprovante.
 */
public class NotaFiscalEntregaDTO {

	/**
	 * Kept by reference, so later changes to the note show through the getters.
	 */
	private final NotaFiscal notaFiscal;
	private final String cliente;
	private final String statusComprovante;

	public NotaFiscalEntregaDTO(NotaFiscal notaFiscal, String statusComprovante) {
		this.notaFiscal = notaFiscal;
		// notaFiscal must be non-null, since its customer id is read right away.
		this.cliente = EntidadeRN.getInstance().buscarValorPorID(notaFiscal.getIdCliente(), "nome");
		this.statusComprovante = statusComprovante;
	}

	public Long getId() {
		return notaFiscal.getId();
	}

	public String getNumero() {
		return notaFiscal.getDocumento();
	}

	public String getChave() {
		return notaFiscal.getChaveNfe();
	}

	public String getCliente() {
		return cliente;
	}

	public BigDecimal getValorTotal() {
		return notaFiscal.getValorTotal();
	}

	public String getStatusComprovante() {
		return statusComprovante;
	}
}
