/*
 * Describes one mobile device and the session open on it: hardware and OS details, app mode flags,
 * the user and branch of the session, the last connection day and the last load time. Callers fill
 * it through setters; deviceId, idUsuario and idFilial are the only values other classes can read
 * back from it.
 */
package br.telnerio.commons.domain.pojo;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Aparelho de um app, pelo deviceId, com a sessão aberta nele: o tipo, o usuário e a filial.
 */
public class DispositivoMovel extends AbstractPojo {

    /**
     * Identifies the physical device, separately from the row id inherited from AbstractPojo.
     */
    private String deviceId;
    private String identificacaoFlavor;
    private String modelo;
    private String fabricante;
    /**
     * Android and SDK versions are kept as text, so they cannot be compared as numbers directly.
     */
    private String versaoAndroid;
    private String versaoSdk;
    /**
     * Primitive booleans, so a newly built object has all three modes off until their setters run.
     */
    private boolean modoComanda;
    private boolean modoPosIntegrado;
    private boolean equipamentoSmartPos;
    /**
     * Day only; dataHoraCarga below keeps a full date and time.
     */
    private LocalDate dataUltimaConexao;
    /**
     * Session type as free text; no enum limits its values.
     */
    private String tipoSessao;
    private Long idUsuario;
    private Long idFilial;
    private LocalDateTime dataHoraCarga;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIdentificacaoFlavor(String identificacaoFlavor) {
        this.identificacaoFlavor = identificacaoFlavor;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public void setFabricante(String fabricante) {
        this.fabricante = fabricante;
    }

    public void setVersaoAndroid(String versaoAndroid) {
        this.versaoAndroid = versaoAndroid;
    }

    public void setVersaoSdk(String versaoSdk) {
        this.versaoSdk = versaoSdk;
    }

    public void setModoComanda(boolean modoComanda) {
        this.modoComanda = modoComanda;
    }

    public void setModoPosIntegrado(boolean modoPosIntegrado) {
        this.modoPosIntegrado = modoPosIntegrado;
    }

    public void setEquipamentoSmartPos(boolean equipamentoSmartPos) {
        this.equipamentoSmartPos = equipamentoSmartPos;
    }

    public void setDataUltimaConexao(LocalDate dataUltimaConexao) {
        this.dataUltimaConexao = dataUltimaConexao;
    }

    public void setTipoSessao(String tipoSessao) {
        this.tipoSessao = tipoSessao;
    }

    public Long getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
    }

    public Long getIdFilial() {
        return idFilial;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public void setDataHoraCarga(LocalDateTime dataHoraCarga) {
        this.dataHoraCarga = dataHoraCarga;
    }

    private String tokenFcm;

    public void setTokenFcm(String tokenFcm) {
        this.tokenFcm = tokenFcm;
    }
}
