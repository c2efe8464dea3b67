/*
 * The payment kinds a gourmet account payment may carry, five in all.
 */
package br.telnerio.api.publicapi.gourmet.dto;

public enum FormaPagamentoAPI {
    CARTAO,
    CARTEIRA_DIGITAL,
    DINHEIRO,
    OUTROS,
    PIX
}
