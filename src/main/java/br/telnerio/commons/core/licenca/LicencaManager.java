/*
 * Singleton whose license checks all return false, so every path gated on them takes the
 * unlicensed branch. None of its methods consult ProdutoLicenca.
 */
package br.telnerio.commons.core.licenca;

/**
 * Os produtos licenciados: não há licença a ler, então nenhum está.
 */
public final class LicencaManager {

    private static final LicencaManager INSTANCE = new LicencaManager();

    private LicencaManager() {
    }

    public static LicencaManager getInstance() {
        return INSTANCE;
    }

    public boolean isUniMobilePOSIntegrado() {
        return false;
    }

    public boolean isUniMobileComanda() {
        return false;
    }

    public boolean isEnterprise() {
        return false;
    }

    public boolean isDemonstracao() {
        return false;
    }
}
