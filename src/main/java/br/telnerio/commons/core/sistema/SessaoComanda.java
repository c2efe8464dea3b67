/*
 * State of a comanda app session: the device id plus the branch and user codes taken from a
 * Sessao, together with the PDV number, app version, license flags and POS preferences, which are
 * set afterwards. The no-argument constructor leaves every field empty. Only the other constructor
 * fills the three identifying fields, which have getters but no setters.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.domain.pojo.PreferenciaPos;

/**
 * A sessão de um app de comanda como o app a recebe no login e a manda de volta em cada chamada
 * (o deviceID a identifica).
 */
public class SessaoComanda {

    private String deviceID;
    private String codigoFilial;
    private String codigoUsuario;
    private Integer numeroPdv;
    private String versaoApp;
    /**
     * Primitive flags, so both read false until set.
     */
    private boolean posIntegradoLicenciado;
    private boolean unimobilePosLicenciado;
    private PreferenciaPos preferencias;

    public SessaoComanda() {
    }

    /**
     * Requires a session with a branch, or getFilial().getCodigo() throws NullPointerException. A
     * session without a user gives a null user code.
     */
    public SessaoComanda(String deviceID, Sessao sessao) {
        this.deviceID = deviceID;
        this.codigoFilial = sessao.getFilial().getCodigo();
        this.codigoUsuario = sessao.getUsuario() != null ? sessao.getUsuario().getCodigo() : null;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getCodigoFilial() {
        return codigoFilial;
    }

    public String getCodigoUsuario() {
        return codigoUsuario;
    }

    public Integer getNumeroPdv() {
        return numeroPdv;
    }

    public void setNumeroPdv(Integer numeroPdv) {
        this.numeroPdv = numeroPdv;
    }

    public String getVersaoApp() {
        return versaoApp;
    }

    public void setVersaoApp(String versaoApp) {
        this.versaoApp = versaoApp;
    }

    public boolean isPosIntegradoLicenciado() {
        return posIntegradoLicenciado;
    }

    public void setPosIntegradoLicenciado(boolean posIntegradoLicenciado) {
        this.posIntegradoLicenciado = posIntegradoLicenciado;
    }

    public boolean isUnimobilePosLicenciado() {
        return unimobilePosLicenciado;
    }

    public void setUnimobilePosLicenciado(boolean unimobilePosLicenciado) {
        this.unimobilePosLicenciado = unimobilePosLicenciado;
    }

    public PreferenciaPos getPreferencias() {
        return preferencias;
    }

    public void setPreferencias(PreferenciaPos preferencias) {
        this.preferencias = preferencias;
    }
}
