/*
 * Lifecycle states of a financial transaction. isCancelado counts both CANCELADO and ESTORNADO as
 * cancelled and returns false for null.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum TransacaoFinanceiraStatus {
    REQUISITADO,
    PENDENTE,
    APROVADO,
    REJEITADO,
    CANCELADO,
    ESTORNADO,
    EXCECAO,
    NAO_IDENTIFICADA;

    public static boolean isCancelado(TransacaoFinanceiraStatus status) {
        return status == CANCELADO || status == ESTORNADO;
    }
}
