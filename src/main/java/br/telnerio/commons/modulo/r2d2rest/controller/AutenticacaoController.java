package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.SessaoComanda;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.domain.regranegocio.UsuarioCommonRN;
import br.telnerio.commons.modulo.pdv.regranegocio.DispositivoMovelRN;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.PosIntegradoRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Login e logout dos apps: a sessão fica no registro do aparelho (DispositivoMovel).
 */
public class AutenticacaoController {

    private static final Logger LOGGER = LoggerFactory.getLogger(AutenticacaoController.class);

    /**
     * O usuário do login e da senha (senão MOB02), na filial de trabalho dele ou na da sessão.
     */
    public SessaoComanda getAutenticacaoComanda(Sessao sessaoDefault, String login, String senha, String deviceID, TipoSessaoUnimobile tipoSessao)
            throws UnicoMensagemUsuarioException {
        Usuario usuario = UsuarioCommonRN.getInstance().autenticar(login, senha);
        if (usuario == null) {
            throw new UnicoMensagemUsuarioException("MOB02", "Login ou senha inválidos.");
        }
        return abrirSessao(deviceID, tipoSessao, usuario, usuario.getIdFilialTrabalho() != null ? usuario.getIdFilialTrabalho() : sessaoDefault.getIdFilial());
    }

    /**
     * A sessão COMANDA do equipamento na filial da sessão, sem usuário.
     */
    public SessaoComanda getAutenticacaoPosIntegrado(Sessao sessaoDefault, PosIntegradoRequest request) {
        SessaoComanda sessaoComanda = abrirSessao(request.getDeviceID(), TipoSessaoUnimobile.COMANDA, null, sessaoDefault.getIdFilial());
        sessaoComanda.setNumeroPdv(request.getNumeroPdv());
        return sessaoComanda;
    }

    private SessaoComanda abrirSessao(String deviceID, TipoSessaoUnimobile tipoSessao, Usuario usuario, Long idFilial) {
        DispositivoMovelRN.getInstance().abrirSessao(deviceID, tipoSessao, usuario != null ? usuario.getId() : null, idFilial);
        Sessao sessao = new Sessao();
        sessao.setUsuario(usuario);
        return new SessaoComanda(deviceID, sessao.withIdFilial(idFilial));
    }

    public void removerAutenticacao(Sessao sessaoDefault, String deviceID, TipoSessaoUnimobile tipoSessao) {
        if (DispositivoMovelRN.getInstance().buscarComSessao(deviceID, tipoSessao) != null) {
            DispositivoMovelRN.getInstance().abrirSessao(deviceID, null, null, null);
        }
    }

    public void escreveLog(String mensagem) {
        LOGGER.warn(mensagem);
    }
}
