/*
 * Lists the webhook notifications whose status is not VERIFICADO.
 */
package br.telnerio.commons.domain.regranegocio.b2c;

import br.telnerio.commons.domain.pojo.b2c.WebHookNotificacao;
import br.telnerio.commons.domain.pojo.enuns.b2c.WebHookStatus;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

public class WebHookNotificacaoRN extends AbstractRegraNegocio<WebHookNotificacao> {

    private static final WebHookNotificacaoRN INSTANCE = new WebHookNotificacaoRN();

    private WebHookNotificacaoRN() {
        super(WebHookNotificacao.class);
    }

    public static WebHookNotificacaoRN getInstance() {
        return INSTANCE;
    }

    /**
     * As notificações ainda não verificadas, das mais antigas.
     */
    public List<WebHookNotificacao> buscarNaoVerificadas() {
        // IS DISTINCT FROM also keeps rows with a null status, which a plain <> would drop. The
        // enum goes in by name(), so stored statuses must be the constant names.
        return buscarListaWhere("status IS DISTINCT FROM ? ORDER BY id", WebHookStatus.VERIFICADO.name());
    }
}
