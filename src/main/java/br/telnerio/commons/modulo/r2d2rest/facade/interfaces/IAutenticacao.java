/*
 * Contract for how the apps authenticate: login for the sales, comanda and PDV apps and for an
 * integrated POS, plus logout, session patching, supervisor checks and preference reads. Logins
 * take the default session and a login request, while preference reads take only the request
 * header. Every method reports failure through UnicoMensagemUsuarioException.
 */
package br.telnerio.commons.modulo.r2d2rest.facade.interfaces;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.SessaoComanda;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.r2d2rest.pojo.UsuarioREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.PosIntegradoRequest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogin;

/**
 * Login, logout e preferências dos apps.
 */
public interface IAutenticacao {

    UsuarioREST getAutenticacaoVendas(Sessao sessaoDefault, RequestLogin requestLogin) throws UnicoMensagemUsuarioException;

    SessaoComanda getAutenticacaoComanda(Sessao sessaoDefault, RequestLogin requestLogin) throws UnicoMensagemUsuarioException;

    UsuarioREST getAutenticacaoPdv(Sessao sessaoDefault, RequestLogin requestLogin) throws UnicoMensagemUsuarioException;

    /**
     * Logout takes the session type as well as the header, so one call covers any of the app
     * kinds.
     */
    Boolean removerAutenticacao(Sessao sessaoDefault, RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    Boolean sessaoMobilePatch(RequestHead requestHead) throws UnicoMensagemUsuarioException;

    /**
     * Returns only a Boolean answer. getUsuarioSupervisor takes the same arguments but returns the
     * supervisor's UsuarioREST.
     */
    Boolean validarSupervisor(RequestLogin requestLogin, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    UsuarioREST getPreferenciasRead(RequestHead requestHead) throws UnicoMensagemUsuarioException;

    SessaoComanda getPreferenciasComanda(RequestHead requestHead) throws UnicoMensagemUsuarioException;

    UsuarioREST getPreferenciasPdv(RequestHead requestHead) throws UnicoMensagemUsuarioException;

    /**
     * The integrated POS identifies its equipment rather than a user, and it gets a SessaoComanda
     * back, as the comanda login does.
     */
    SessaoComanda getAutenticacaoPosIntegrado(Sessao sessaoDefault, PosIntegradoRequest request) throws UnicoMensagemUsuarioException;

    UsuarioREST getUsuarioSupervisor(RequestLogin requestLogin, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;
}
