package br.telnerio.commons.domain.pojo.enuns;

/**
 * A integradora de pagamentos de uma transação.
 */
public enum TransacaoFinanceiraEntidade {
    MERCADOPAGO,
    PAGSEGURO
}
