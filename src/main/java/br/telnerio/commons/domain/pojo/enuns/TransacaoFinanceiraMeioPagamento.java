/*
 * Payment means of a transaction, from cards and bank slip to PIX.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum TransacaoFinanceiraMeioPagamento {
    CARTAO_CREDITO,
    CARTAO_DEBITO,
    BOLETO,
    LOTERICA,
    PIX
}
