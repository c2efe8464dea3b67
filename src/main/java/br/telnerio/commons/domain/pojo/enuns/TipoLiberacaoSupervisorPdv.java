/*
 * Actions that need a supervisor's release: cancelling an operation or cancelling an item.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum TipoLiberacaoSupervisorPdv {
    CANCELA_OPERACAO,
    CANCELA_ITEM
}
