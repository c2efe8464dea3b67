package br.telnerio.commons.domain.regranegocio.b2c;

import br.telnerio.commons.domain.pojo.b2c.WebHookNotificacao;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class WebHookNotificacaoRN extends AbstractRegraNegocio<WebHookNotificacao> {

    private static final WebHookNotificacaoRN INSTANCE = new WebHookNotificacaoRN();

    private WebHookNotificacaoRN() {
        super(WebHookNotificacao.class);
    }

    public static WebHookNotificacaoRN getInstance() {
        return INSTANCE;
    }
}
