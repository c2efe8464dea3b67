package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.DispositivoMovel;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.domain.regranegocio.UsuarioCommonRN;

/**
 * Aparelhos dos apps, um registro por deviceId, que guarda também a sessão aberta nele.
 */
public class DispositivoMovelRN extends AbstractRegraNegocio<DispositivoMovel> {

    /**
     * There is only one instance, shared by every caller through getInstance.
     */
    private static final DispositivoMovelRN INSTANCE = new DispositivoMovelRN();

    private DispositivoMovelRN() {
        super(DispositivoMovel.class);
    }

    public static DispositivoMovelRN getInstance() {
        return INSTANCE;
    }

    /**
     * Inclui o aparelho ou, se o deviceId já existe, altera os dados dele e mantém a sessão.
     */
    public void gravar(Sessao sessao, DispositivoMovel dispositivo) {
        // The deviceId is the key: at most one row per device is ever looked up or written here.
        DispositivoMovel existente = buscarPor("deviceId", dispositivo.getDeviceId());
        if (existente == null) {
            inserir(dispositivo);
        } else {
            BeanUtil.copiarValores(dispositivo, existente, false, false, null);
            alterar(existente);
        }
    }

    /**
     * Abre no aparelho (incluído se novo) a sessão do tipo; sem tipo, fecha a que houver.
     */
    public void abrirSessao(String deviceId, TipoSessaoUnimobile tipo, Long idUsuario, Long idFilial) {
        // One row per device, so opening a session replaces whatever session the device had
        // before.
        DispositivoMovel dispositivo = buscarPor("deviceId", deviceId);
        if (dispositivo == null) {
            dispositivo = new DispositivoMovel();
            dispositivo.setDeviceId(deviceId);
        }
        // The enum name is stored because buscarComSessao compares against tipo.name(). Renaming a
        // constant leaves sessions already open under the old name unfindable. A null type never
        // matches, which closes the session.
        dispositivo.setTipoSessao(tipo != null ? tipo.name() : null);
        dispositivo.setIdUsuario(idUsuario);
        dispositivo.setIdFilial(idFilial);
        // A device that was not found above has no id yet, so it is inserted; otherwise the
        // existing row is updated.
        if (dispositivo.getId() == null) {
            inserir(dispositivo);
        } else {
            alterar(dispositivo);
        }
    }

    /**
     * tipo is required, since tipo.name() is called on it. Null when the device has no open
     * session of that type.
     */
    public DispositivoMovel buscarComSessao(String deviceId, TipoSessaoUnimobile tipo) {
        USelect select = newSelect();
        select.add(new Condicao("deviceId", Operador.IGUAL, deviceId));
        select.add(new Condicao("tipoSessao", Operador.IGUAL, tipo.name()));
        return buscar(select);
    }

    /**
     * A sessão do tipo aberta no aparelho, com o usuário e a filial; sem ela, MOB01.
     */
    public Sessao buscarSessao(String deviceId, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException {
        DispositivoMovel dispositivo = buscarComSessao(deviceId, tipo);
        if (dispositivo == null) {
            throw new UnicoMensagemUsuarioException("MOB01", "O dispositivo '" + deviceId + "' não tem sessão " + tipo + " aberta.");
        }
        Sessao sessao = new Sessao();
        // A device row without a user gives a session with no user instead of failing.
        sessao.setUsuario(dispositivo.getIdUsuario() != null ? UsuarioCommonRN.getInstance().buscarPorId(dispositivo.getIdUsuario()) : null);
        return sessao.withIdFilial(dispositivo.getIdFilial());
    }
}
