/*
 * Holds one notification received from a payment integration: the integration that sent it, the
 * raw text received, and the outcome of checking it. Marking it as checked needs two separate
 * calls, one for the status and one for the check time.
 */
package br.telnerio.commons.domain.pojo.b2c;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.b2c.WebHookStatus;
import br.telnerio.commons.domain.pojo.enuns.b2c.WebHookTipoIntegracao;

import java.time.LocalDateTime;

/**
 * Uma notificação de uma integradora de pagamentos, verificada depois.
 */
public class WebHookNotificacao extends AbstractPojo {

    private WebHookTipoIntegracao integracao;
    private String notificacaoRecebida;
    private WebHookStatus status;
    private LocalDateTime dataHoraVerificacao;

    public WebHookTipoIntegracao getIntegracao() {
        return integracao;
    }

    public String getNotificacaoRecebida() {
        return notificacaoRecebida;
    }

    /**
     * Null until setStatus is called. The check time has its own setter, so nothing here keeps the
     * two in step.
     */
    public WebHookStatus getStatus() {
        return status;
    }

    public void setStatus(WebHookStatus status) {
        this.status = status;
    }

    public void setDataHoraVerificacao(LocalDateTime dataHoraVerificacao) {
        this.dataHoraVerificacao = dataHoraVerificacao;
    }
}
