/*
 * Reads company settings with direct SQL instead of through AbstractRegraNegocio.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;

/**
 * Configuração das empresas.
 */
public final class EmpresaCommonRN {

    private static final EmpresaCommonRN INSTANCE = new EmpresaCommonRN();

    public static EmpresaCommonRN getInstance() {
        return INSTANCE;
    }

    /**
     * Ligada quando alguma empresa tem habilitarempresanosistema = 1.
     */
    public boolean isHabilitarEmpresaNoSistema() {
        // signum compares with zero whatever the scale, so 1.00 still counts as enabled.
        return Sql.somar("SELECT MAX(habilitarempresanosistema) FROM empresa").signum() > 0;
    }
}
