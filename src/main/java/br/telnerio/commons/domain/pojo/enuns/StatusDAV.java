package br.telnerio.commons.domain.pojo.enuns;

/**
 * Situação de um pedido da loja virtual.
 */
public enum StatusDAV {
    AGUARDANDO_PAGAMENTO,
    AGUARDANDO_FATURAMENTO,
    CANCELADO
}
