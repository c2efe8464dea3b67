/*
 * User preferences for the apps; the single flag is a primitive, so it reads false until something
 * fills it.
 */
package br.telnerio.commons.domain.pojo;

/**
 * Preferências do usuário nos apps.
 */
public class PreferenciaUsuario {

    private boolean mostraInfoResumidaProdMobile;

    public boolean isMostraInfoResumidaProdMobile() {
        return mostraInfoResumidaProdMobile;
    }
}
