/*
 * Resolves, from the device ID an app sends, the session opened at login, its user and that user's
 * seller entity, for the app services that extend this class. getSessao looks up the session of
 * one given type, getUsuarioLogin tries every session type in turn, and getEntidade builds on
 * getSessao, so whatever getSessao does without a session happens before the seller check.
 */
package br.telnerio.api.mobile;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.DispositivoMovel;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.domain.regranegocio.UsuarioCommonRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.pdv.regranegocio.DispositivoMovelRN;

/**
 * Base dos serviços dos apps: a sessão que o login abriu no aparelho.
 */
public class AbstractBaseService {

    protected Sessao getSessao(String deviceID, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // Delegates to the DispositivoMovelRN singleton; subclasses often call it only to require
        // an open session of that type and discard the result.
        return DispositivoMovelRN.getInstance().buscarSessao(deviceID, tipoSessao);
    }

    /**
     * O usuário da sessão aberta no aparelho, de qualquer tipo; sem ela, MOB01.
     */
    protected Usuario getUsuarioLogin(String deviceID) throws UnicoMensagemUsuarioException {
        // Session types are tried in enum declaration order and the first device record holding a
        // user id wins, so a later type is queried only when every earlier one has no user.
        for (TipoSessaoUnimobile tipoSessao : TipoSessaoUnimobile.values()) {
            DispositivoMovel dispositivo = DispositivoMovelRN.getInstance().buscarComSessao(deviceID, tipoSessao);
            if (dispositivo != null && dispositivo.getIdUsuario() != null) {
                return UsuarioCommonRN.getInstance().buscarPorId(dispositivo.getIdUsuario());
            }
        }
        throw new UnicoMensagemUsuarioException("MOB01", "O dispositivo '" + deviceID + "' não tem sessão aberta.");
    }

    /**
     * O vendedor (usuario.idVendedor) do usuário da sessão aberta no aparelho; sem ele, MOB06.
     */
    protected Entidade getEntidade(String deviceID, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Usuario usuario = getSessao(deviceID, tipoSessao).getUsuario();
        // A session with no user and a user with no seller id both end in MOB06.
        if (usuario == null || usuario.getIdVendedor() == null) {
            throw new UnicoMensagemUsuarioException("MOB06", "O usuário do dispositivo '" + deviceID + "' não é vendedor.");
        }
        return EntidadeRN.getInstance().buscarPorId(usuario.getIdVendedor());
    }
}
