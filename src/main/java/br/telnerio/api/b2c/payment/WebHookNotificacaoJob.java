/*
 * Recurring job that drains unverified webhook notifications and hands each one to its provider's
 * payment service. TaskProcessor.agendar first injects the services through setServicos and then
 * schedules a fresh instance. The job opens a new ConnectionHandler in prepareTenant and a session
 * with a null argument in prepareSession, and execute reads that session through
 * SessaoUtil.getSessao().
 */
package br.telnerio.api.b2c.payment;

import br.telnerio.api.b2c.payment.service.MercadoPagoService;
import br.telnerio.api.b2c.payment.service.PagSeguroService;
import br.telnerio.api.batch.RecurringJob;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.domain.pojo.b2c.WebHookNotificacao;
import br.telnerio.commons.domain.pojo.configurador.ConfiguradorModulo;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.b2c.WebHookTipoIntegracao;
import br.telnerio.commons.domain.regranegocio.ConfiguradorModuloCommonRN;
import br.telnerio.commons.domain.regranegocio.b2c.WebHookNotificacaoRN;
import br.telnerio.core.sgdb.ConnectionHandler;

/**
 * A cada minuto, enquanto o módulo da loja virtual está ativo, verifica as notificações de
 * pagamento recebidas, cada uma no serviço da sua integradora.
 */
public class WebHookNotificacaoJob extends RecurringJob {

    /**
     * Null until setServicos runs, so the job has no service to dispatch to if it is scheduled
     * before that call.
     */
    private static MercadoPagoService mercadoPagoService;
    private static PagSeguroService pagSeguroService;

    public WebHookNotificacaoJob() {
        super("Notificações de pagamento", "0 * * * * *", 1L, TipoJob.ECOMMERCE);
    }

    /**
     * O job é criado por reflexão: o agendador entrega aqui os serviços.
     */
    public static void setServicos(MercadoPagoService mercadoPago, PagSeguroService pagSeguro) {
        mercadoPagoService = mercadoPago;
        pagSeguroService = pagSeguro;
    }

    /**
     * Uma notificação que falha não para as outras; a primeira falha sai no fim.
     */
    @Override
    public void execute() throws Exception {
        Exception falha = null;
        for (WebHookNotificacao notificacao : WebHookNotificacaoRN.getInstance().buscarNaoVerificadas()) {
            // PAG_SEGURO picks pagSeguroService; any other integration, null included, falls to
            // mercadoPagoService.
            PaymentInterface<?> servico = notificacao.getIntegracao() == WebHookTipoIntegracao.PAG_SEGURO ? pagSeguroService : mercadoPagoService;
            try {
                servico.processarNotificacao(SessaoUtil.getSessao(), notificacao);
            } catch (Exception e) {
                log.error("Falhou a notificação {}: {}", notificacao.getId(), e.getMessage());
                // Only the first exception is kept; later ones appear only in the log.
                falha = falha == null ? e : falha;
            }
        }
        if (falha != null) {
            throw falha;
        }
    }

    @Override
    public void onFailure(Exception e) {
        log.error("Falhou a verificação das notificações de pagamento: {}", e.getMessage());
    }

    @Override
    public void prepareTenant() {
        // The connectionHandler field is inherited from RecurringJob and replaced on every call.
        connectionHandler = new ConnectionHandler();
    }

    @Override
    public void prepareSession() {
        SessaoUtil.iniciarSessao(null);
    }

    @Override
    public boolean isAtivo() {
        // A missing module row counts as inactive.
        ConfiguradorModulo modulo = ConfiguradorModuloCommonRN.getInstance().buscaModulo(Modulo.UNIPLUS_SHOP);
        return modulo != null && modulo.isAtivo();
    }
}
