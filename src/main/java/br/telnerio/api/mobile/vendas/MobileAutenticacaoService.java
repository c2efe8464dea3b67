/*
 * Exposes the mobile authentication operations of IAutenticacao by taking login, password and
 * device id from the request objects and handing them to a single AutenticacaoController. The
 * service holds no state beyond that controller, which it builds itself in the constructor rather
 * than receiving it from Spring. The login variants differ only in which controller method they
 * call; the comanda login also fixes the session type to COMANDA, and the PDV login first checks a
 * feature flag. The preference and session-update calls first resolve the device's user or session
 * through AbstractBaseService helpers, then delegate.
 */
package br.telnerio.api.mobile.vendas;

import br.telnerio.api.mobile.AbstractBaseService;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.licenca.ProdutoLicenca;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.SessaoComanda;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.cadastros.regranegocio.LicencaRN;
import br.telnerio.commons.modulo.r2d2rest.controller.AutenticacaoController;
import br.telnerio.commons.modulo.r2d2rest.facade.interfaces.IAutenticacao;
import br.telnerio.commons.modulo.r2d2rest.pojo.UsuarioREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.PosIntegradoRequest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogin;

import org.springframework.stereotype.Service;

@Service
public class MobileAutenticacaoService extends AbstractBaseService implements IAutenticacao {

    /**
     * Created once per service instance and used by every method, so all authentication work and
     * its exceptions come from this controller.
     */
    private AutenticacaoController autenticacaoController;

    public MobileAutenticacaoService() {
        autenticacaoController = new AutenticacaoController();
    }

    @Override
    public UsuarioREST getAutenticacaoVendas(Sessao sessaoDefault, RequestLogin requestLogin) throws UnicoMensagemUsuarioException {
        String login = requestLogin.getLogin();
        String senha = requestLogin.getSenha();
        String deviceID = requestLogin.getDeviceID();

        return autenticacaoController.getAutenticacao(sessaoDefault, login, senha, deviceID);
    }

    @Override
    public SessaoComanda getAutenticacaoComanda(Sessao sessaoDefault, RequestLogin requestLogin) throws UnicoMensagemUsuarioException {
        String login = requestLogin.getLogin();
        String senha = requestLogin.getSenha();
        String deviceID = requestLogin.getDeviceID();

        // Takes the same credentials as the sales login, but the session type is fixed to COMANDA
        // and the result is a SessaoComanda rather than a UsuarioREST.
        return autenticacaoController.getAutenticacaoComanda(sessaoDefault, login, senha, deviceID, TipoSessaoUnimobile.COMANDA);
    }

    @Override
    public UsuarioREST getAutenticacaoPdv(Sessao sessaoDefault, RequestLogin requestLogin) throws UnicoMensagemUsuarioException {
        // The PDV login is refused with code PDV1435 whenever the FECHAMETNO_PDV feature is
        // active. The check runs before any credential is read, so even a correct password fails
        // while that feature is on.
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.FECHAMETNO_PDV))
            throw new UnicoMensagemUsuarioException("PDV1435", "A funcionalidade \"Controle de fechamento do PDV\" não é compatível com o Unimobile PDV. Desabilite no retaguarda para continuar.");

        String login = requestLogin.getLogin();
        String senha = requestLogin.getSenha();
        String deviceID = requestLogin.getDeviceID();

        return autenticacaoController.getAutenticacaoPDVMobile(sessaoDefault, login, senha, deviceID);
    }

    @Override
    public Boolean removerAutenticacao(Sessao sessaoDefault, RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        String deviceID = requestHead.getDeviceID();

        autenticacaoController.removerAutenticacao(sessaoDefault, deviceID, tipoSessao);

        // True is returned whenever the controller call completes; a failure shows up only as the
        // thrown exception, never as false.
        return true;
    }

    @Override
    public Boolean sessaoMobilePatch(RequestHead requestHead) throws UnicoMensagemUsuarioException {
        // Only the sales session type is patched here, and the device's codigoMobile is the value
        // the controller receives as the FCM token.
        TipoSessaoUnimobile tipoSessao = TipoSessaoUnimobile.VENDAS;
        String deviceID = requestHead.getDeviceID();
        String tokenFCM = requestHead.getCodigoMobile();

        Sessao sessao = getSessao(deviceID, tipoSessao);

        return autenticacaoController.sessaoMobilePatch(tokenFCM, tipoSessao, deviceID, sessao);
    }

    @Override
    public Boolean validarSupervisor(RequestLogin requestLogin, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        String login = requestLogin.getLogin();
        String senha = requestLogin.getSenha();

        return autenticacaoController.validarSupervisor(login, senha);
    }

    @Override
    public UsuarioREST getPreferenciasRead(RequestHead requestHead) throws UnicoMensagemUsuarioException {
        // The trial-license check for the UNIMOB product runs before the user is looked up, so any
        // exception it throws stops the preferences read.
        LicencaRN.getInstance().validarLicencaDegustacao(ProdutoLicenca.UNIMOB);

        Usuario usuarioLogin = getUsuarioLogin(requestHead.getDeviceID());

        return autenticacaoController.getPreferenciaList(usuarioLogin);
    }

    @Override
    public SessaoComanda getPreferenciasComanda(RequestHead requestHead) throws UnicoMensagemUsuarioException {
        TipoSessaoUnimobile tipoSessao = TipoSessaoUnimobile.COMANDA;
        String deviceID = requestHead.getDeviceID();

        // The device's comanda session is resolved first, and the PDV number from the header is
        // passed with it to the controller.
        Sessao sessao = getSessao(deviceID, tipoSessao);

        return autenticacaoController.getPreferenciaComanda(sessao, requestHead.getNumeroPdv());
    }

    @Override
    public UsuarioREST getPreferenciasPdv(RequestHead requestHead) throws UnicoMensagemUsuarioException {
        // Unlike getPreferenciasRead, no license check runs before the device's user is loaded.
        Usuario usuarioLogin = getUsuarioLogin(requestHead.getDeviceID());

        return autenticacaoController.getPreferenciaPDVList(usuarioLogin);
    }

    @Override
    public SessaoComanda getAutenticacaoPosIntegrado(Sessao sessaoDefault, PosIntegradoRequest request) throws UnicoMensagemUsuarioException {
        return autenticacaoController.getAutenticacaoPosIntegrado(sessaoDefault, request);
    }

    @Override
    public UsuarioREST getUsuarioSupervisor(RequestLogin requestLogin, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        String login = requestLogin.getLogin();
        String senha = requestLogin.getSenha();

        // Only id, codigo and nome of the supervisor are copied into a fresh UsuarioREST, so no
        // other user field reaches the client.
        Usuario usuario = autenticacaoController.getUsuarioSupervisor(login, senha);

        UsuarioREST usuarioREST = new UsuarioREST();
        usuarioREST.setId(usuario.getId());
        usuarioREST.setCodigo(usuario.getCodigo());
        usuarioREST.setNome(usuario.getNome());

        return usuarioREST;
    }

}
