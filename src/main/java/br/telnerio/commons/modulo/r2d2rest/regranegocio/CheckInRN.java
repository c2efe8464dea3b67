/*
 * Business-rule singleton for check-ins, created eagerly. The private constructor prevents other
 * instances. It changes only inclusion, filling the date before delegating to the generic insert.
 */
package br.telnerio.commons.modulo.r2d2rest.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.CheckIn;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.time.LocalDate;

public final class CheckInRN extends AbstractRegraNegocio<CheckIn> {

    private static final CheckInRN INSTANCE = new CheckInRN();

    private CheckInRN() {
        super(CheckIn.class);
    }

    public static CheckInRN getInstance() {
        return INSTANCE;
    }

    /**
     * Sem data, o check-in é de hoje.
     */
    @Override
    public Long incluir(CheckIn checkIn, Sessao sessao) {
        // Only null is replaced, so a given date is kept even if it is in the past.
        // LocalDate.now() uses the server's default time zone.
        if (checkIn.getData() == null) {
            checkIn.setData(LocalDate.now());
        }
        return super.incluir(checkIn, sessao);
    }
}
