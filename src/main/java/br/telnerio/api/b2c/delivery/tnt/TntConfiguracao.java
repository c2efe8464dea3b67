/*
 * Holds the TNT settings. TntService sends every declared field as a request element named after
 * that field, so renaming or adding a field changes the request. login, cdDivisaoCliente and
 * tpFrete have only setters.
 */
package br.telnerio.api.b2c.delivery.tnt;

public class TntConfiguracao {

    private String login;
    private String cdDivisaoCliente;
    /**
     * When this is ANC, the option's description gets "(Aéreo)" appended.
     */
    private String tpServico;
    private String tpFrete;
    /**
     * Stays local: it is kept out of the request and added to TNT's delivery time.
     */
    private int prazoAdicional;

    public void setLogin(String login) {
        this.login = login;
    }

    public void setCdDivisaoCliente(String cdDivisaoCliente) {
        this.cdDivisaoCliente = cdDivisaoCliente;
    }

    public String getTpServico() {
        return tpServico;
    }

    public void setTpServico(String tpServico) {
        this.tpServico = tpServico;
    }

    public void setTpFrete(String tpFrete) {
        this.tpFrete = tpFrete;
    }

    public int getPrazoAdicional() {
        return prazoAdicional;
    }

    public void setPrazoAdicional(int prazoAdicional) {
        this.prazoAdicional = prazoAdicional;
    }
}
