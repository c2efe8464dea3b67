/*
 * Handles app login and logout, recording the open session on the device record through
 * DispositivoMovelRN. The credential paths (getAutenticacao, getAutenticacaoPDVMobile,
 * getAutenticacaoComanda) all check the user with UsuarioCommonRN.autenticar and then call the
 * private abrirSessao, which writes the device session and builds the SessaoComanda that is
 * returned. The integrated POS path skips credentials and opens a COMANDA session with no user.
 * Supervisor checks reuse autenticar and also require isSupervisor. UsuarioREST results are filled
 * by copying the Usuario properties, with a field-name list that depends on whether preferences
 * are requested.
 */
package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.SessaoComanda;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.DispositivoMovel;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.domain.regranegocio.UsuarioCommonRN;
import br.telnerio.commons.modulo.pdv.regranegocio.DispositivoMovelRN;
import br.telnerio.commons.modulo.r2d2rest.pojo.UsuarioREST;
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
        // The user's working branch wins, and the session's branch is used only when
        // idFilialTrabalho is null. Example: a user with idFilialTrabalho 3 who logs in on a
        // session of branch 1 gets a session on branch 3.
        return abrirSessao(deviceID, tipoSessao, usuario, usuario.getIdFilialTrabalho() != null ? usuario.getIdFilialTrabalho() : sessaoDefault.getIdFilial());
    }

    /**
     * A sessão COMANDA do equipamento na filial da sessão, sem usuário.
     */
    public SessaoComanda getAutenticacaoPosIntegrado(Sessao sessaoDefault, PosIntegradoRequest request) {
        // No user id is stored, and the branch always comes from the default session, never from
        // the request.
        SessaoComanda sessaoComanda = abrirSessao(request.getDeviceID(), TipoSessaoUnimobile.COMANDA, null, sessaoDefault.getIdFilial());
        sessaoComanda.setNumeroPdv(request.getNumeroPdv());
        return sessaoComanda;
    }

    private SessaoComanda abrirSessao(String deviceID, TipoSessaoUnimobile tipoSessao, Usuario usuario, Long idFilial) {
        // The device record is written first; the SessaoComanda returned afterwards wraps a new
        // Sessao that carries only the user and the branch.
        DispositivoMovelRN.getInstance().abrirSessao(deviceID, tipoSessao, usuario != null ? usuario.getId() : null, idFilial);
        Sessao sessao = new Sessao();
        sessao.setUsuario(usuario);
        return new SessaoComanda(deviceID, sessao.withIdFilial(idFilial));
    }

    public void removerAutenticacao(Sessao sessaoDefault, String deviceID, TipoSessaoUnimobile tipoSessao) {
        // The reset only happens when the device currently has a session of this type; abrirSessao
        // is then called with a null type, user and branch.
        if (DispositivoMovelRN.getInstance().buscarComSessao(deviceID, tipoSessao) != null) {
            DispositivoMovelRN.getInstance().abrirSessao(deviceID, null, null, null);
        }
    }

    public void escreveLog(String mensagem) {
        LOGGER.warn(mensagem);
    }

    public UsuarioREST getAutenticacao(Sessao sessaoDefault, String login, String senha, String deviceID) throws UnicoMensagemUsuarioException {
        return getAutenticacaoMobile(sessaoDefault, login, senha, deviceID, TipoSessaoUnimobile.VENDAS);
    }

    public UsuarioREST getAutenticacaoPDVMobile(Sessao sessaoDefault, String login, String senha, String deviceID) throws UnicoMensagemUsuarioException {
        return getAutenticacaoMobile(sessaoDefault, login, senha, deviceID, TipoSessaoUnimobile.PDV);
    }

    /**
     * Abre a sessão do tipo no aparelho e devolve o id, o código e o nome do usuário.
     */
    private UsuarioREST getAutenticacaoMobile(Sessao sessaoDefault, String login, String senha, String deviceID, TipoSessaoUnimobile tipoSessao)
            throws UnicoMensagemUsuarioException {
        SessaoComanda sessao = getAutenticacaoComanda(sessaoDefault, login, senha, deviceID, tipoSessao);
        // The user is read again by the code held in the session rather than reusing the
        // authenticated object, and the copy runs with preferences off.
        return getUsuarioREST(UsuarioCommonRN.getInstance().buscarPorCodigo(sessao.getCodigoUsuario()), false);
    }

    private static UsuarioREST getUsuarioREST(Usuario usuario, boolean preferencias) {
        UsuarioREST usuarioREST = new UsuarioREST();
        // With preferencias false, the three field names are passed to the copy; with true, null
        // is passed in their place.
        BeanUtil.copiarValores(usuario, usuarioREST, true, false, preferencias ? null : new String[] {"supervisor", "administrador", "pautaPreco"});
        return usuarioREST;
    }

    /**
     * Guarda no aparelho o token de notificação (FCM) do app.
     */
    public Boolean sessaoMobilePatch(String tokenFCM, TipoSessaoUnimobile tipoSessao, String deviceID, Sessao sessao) {
        // This requires the device to have an open session of this type; if there is none,
        // buscarComSessao returns null and the next line fails.
        DispositivoMovel dispositivo = DispositivoMovelRN.getInstance().buscarComSessao(deviceID, tipoSessao);
        dispositivo.setTokenFcm(tokenFCM);
        DispositivoMovelRN.getInstance().alterar(dispositivo);
        return true;
    }

    public Boolean validarSupervisor(String login, String senha) {
        return buscarSupervisor(login, senha) != null;
    }

    public Usuario getUsuarioSupervisor(String login, String senha) throws UnicoMensagemUsuarioException {
        Usuario supervisor = buscarSupervisor(login, senha);
        if (supervisor == null) {
            throw new UnicoMensagemUsuarioException("MOB03", "Login ou senha de supervisor inválidos.");
        }
        return supervisor;
    }

    private Usuario buscarSupervisor(String login, String senha) {
        Usuario usuario = UsuarioCommonRN.getInstance().autenticar(login, senha);
        // A valid login that is not a supervisor gives the same null as a wrong password, so
        // validarSupervisor returns false and getUsuarioSupervisor throws MOB03.
        return usuario != null && usuario.isSupervisor() ? usuario : null;
    }

    /**
     * O usuário com as preferências dele (supervisor, administrador, pauta de preço).
     */
    public UsuarioREST getPreferenciaList(Usuario usuario) {
        return getUsuarioREST(usuario, true);
    }

    public UsuarioREST getPreferenciaPDVList(Usuario usuario) {
        return getUsuarioREST(usuario, true);
    }

    public SessaoComanda getPreferenciaComanda(Sessao sessao, Integer numeroPdv) {
        // The comanda wraps the given session with a null device id; only the PDV number is added.
        SessaoComanda sessaoComanda = new SessaoComanda(null, sessao);
        sessaoComanda.setNumeroPdv(numeroPdv);
        return sessaoComanda;
    }
}
