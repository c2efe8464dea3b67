/*
 * Holds the Melhor Envio account settings that FreteController builds on each call from the store
 * configuration. These are the token, the e-mail, the homologation and insured-value flags, and
 * the enabled service ids.
 */
package br.telnerio.api.b2c.delivery.melhorenvio;

public class MelhorEnvioConfiguracao {

    private String token;
    private String email;
    private boolean homologation;
    private boolean informarValorSegurado;
    /**
     * Parsed from comma-separated text, so it may be empty but is never null when FreteController
     * builds it; the setter keeps the array it is given.
     */
    private int[] idsServices;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isHomologation() {
        return homologation;
    }

    public void setHomologation(boolean homologation) {
        this.homologation = homologation;
    }

    public boolean isInformarValorSegurado() {
        return informarValorSegurado;
    }

    public void setInformarValorSegurado(boolean informarValorSegurado) {
        this.informarValorSegurado = informarValorSegurado;
    }

    public int[] getIdsServices() {
        return idsServices;
    }

    public void setIdsServices(int[] idsServices) {
        this.idsServices = idsServices;
    }
}
