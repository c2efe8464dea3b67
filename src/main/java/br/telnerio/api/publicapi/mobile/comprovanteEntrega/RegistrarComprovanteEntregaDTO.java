package br.telnerio.api.publicapi.mobile.comprovanteEntrega;

import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscalComprovanteEntrega;

/**
 * Pedido de registrar: os campos do comprovante (nota, recebedor, data, local e imagem).
 */
public class RegistrarComprovanteEntregaDTO extends NotaFiscalComprovanteEntrega {
}
