package br.telnerio.api.mobile;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.pdv.regranegocio.DispositivoMovelRN;

/**
 * Base dos serviços dos apps: a sessão que o login abriu no aparelho.
 */
public class AbstractBaseService {

    protected Sessao getSessao(String deviceID, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        return DispositivoMovelRN.getInstance().buscarSessao(deviceID, tipoSessao);
    }
}
