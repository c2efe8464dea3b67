/*
 * Payment integrations a notification can come from, as held in WebHookNotificacao.integracao.
 */
package br.telnerio.commons.domain.pojo.enuns.b2c;

public enum WebHookTipoIntegracao {
    MERCADO_PAGO,
    PAG_SEGURO
}
