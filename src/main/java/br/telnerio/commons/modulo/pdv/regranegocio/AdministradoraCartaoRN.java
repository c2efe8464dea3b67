/*
 * Provides one shared rule object for AdministradoraCartao records, created once and handed out by
 * getInstance.
 */
package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.domain.pojo.pafecf.AdministradoraCartao;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class AdministradoraCartaoRN extends AbstractRegraNegocio<AdministradoraCartao> {

    private static final AdministradoraCartaoRN INSTANCE = new AdministradoraCartaoRN();

    /**
     * Private, so nothing outside this class can create a second instance beside INSTANCE.
     */
    private AdministradoraCartaoRN() {
        super(AdministradoraCartao.class);
    }

    public static AdministradoraCartaoRN getInstance() {
        return INSTANCE;
    }
}
