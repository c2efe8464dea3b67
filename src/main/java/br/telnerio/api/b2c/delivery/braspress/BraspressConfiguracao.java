/*
 * Holds the Braspress settings for a quote: user and password, a homologation flag, the freight
 * type, the transport mode and extra days. It is a plain mutable holder, and no setter validates
 * or rejects its value.
 */
package br.telnerio.api.b2c.delivery.braspress;

import br.telnerio.commons.domain.pojo.enuns.TipoFrete;

public class BraspressConfiguracao {

    private String usuario;
    private String senha;
    /**
     * Defaults to false when never set.
     */
    private boolean homologacao;
    private TipoFrete tipoFrete;
    private String modoTransporte;
    /**
     * An int that defaults to 0 when never set, so no extra days are assumed.
     */
    private int prazoAdicional;

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public boolean isHomologacao() {
        return homologacao;
    }

    public void setHomologacao(boolean homologacao) {
        this.homologacao = homologacao;
    }

    public TipoFrete getTipoFrete() {
        return tipoFrete;
    }

    public void setTipoFrete(TipoFrete tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    public String getModoTransporte() {
        return modoTransporte;
    }

    public void setModoTransporte(String modoTransporte) {
        this.modoTransporte = modoTransporte;
    }

    public int getPrazoAdicional() {
        return prazoAdicional;
    }

    public void setPrazoAdicional(int prazoAdicional) {
        this.prazoAdicional = prazoAdicional;
    }
}
