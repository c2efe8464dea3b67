package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

/**
 * O cabeçalho de toda chamada dos apps: o aparelho que chama e os dados dele.
 */
public class RequestHead {

    private String deviceID;
    private String identificacaoFlavor;
    private String modeloDispoitivo;
    private String fabricanteDispositivo;
    private String versaoAndroid;
    private String versaoSdk;
    private boolean modoComanda;
    private boolean modoPosIntegrado;
    private boolean equipamentoSmartPos;
    private Integer numeroPdv;

    public String getDeviceID() {
        return deviceID;
    }

    public String getIdentificacaoFlavor() {
        return identificacaoFlavor;
    }

    public String getModeloDispoitivo() {
        return modeloDispoitivo;
    }

    public String getFabricanteDispositivo() {
        return fabricanteDispositivo;
    }

    public String getVersaoAndroid() {
        return versaoAndroid;
    }

    public String getVersaoSdk() {
        return versaoSdk;
    }

    public boolean isModoComanda() {
        return modoComanda;
    }

    public boolean isModoPosIntegrado() {
        return modoPosIntegrado;
    }

    public boolean isEquipamentoSmartPos() {
        return equipamentoSmartPos;
    }

    public Integer getNumeroPdv() {
        return numeroPdv;
    }
}
