/*
 * Login request with the user's credentials and the app version, on top of the device header.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

public class RequestLogin extends RequestHead {

    private String login;
    private String senha;
    private String versaoApp;

    public String getLogin() {
        return login;
    }

    public String getSenha() {
        return senha;
    }

    public String getVersaoApp() {
        return versaoApp;
    }
}
