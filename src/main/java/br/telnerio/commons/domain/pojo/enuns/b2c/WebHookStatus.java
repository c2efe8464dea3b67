package br.telnerio.commons.domain.pojo.enuns.b2c;

/**
 * Situação de uma notificação recebida; sem situação, ainda não verificada.
 */
public enum WebHookStatus {
    /**
     * The only constant; a null status, not another value, marks a notification as unverified.
     */
    VERIFICADO
}
