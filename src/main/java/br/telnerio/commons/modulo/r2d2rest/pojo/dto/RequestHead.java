/*
 * Base of every app request, carrying the device's identity, version data and mode flags, then
 * paging, search, mobile code and pending operations. Every request subclass adds only its own
 * payload, so these getters are available on all of them. There are no setters, and values are
 * read through getters only.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import br.telnerio.commons.domain.pojo.Operacao;

import java.util.List;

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
    /**
     * Primitive flags are false when the app omits them. numeroPdv is an Integer and can be null.
     */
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

    /**
     * Paging and search fields are boxed or reference types and are null when the app sends none.
     * Callers must check them before unboxing.
     */
    private Integer pagina;
    private Integer limite;
    private String pesquisa;
    private String codigoMobile;
    private List<Operacao> operacoes;

    public Integer getPagina() {
        return pagina;
    }

    public Integer getLimite() {
        return limite;
    }

    public String getPesquisa() {
        return pesquisa;
    }

    public String getCodigoMobile() {
        return codigoMobile;
    }

    public List<Operacao> getOperacoes() {
        return operacoes;
    }
}
