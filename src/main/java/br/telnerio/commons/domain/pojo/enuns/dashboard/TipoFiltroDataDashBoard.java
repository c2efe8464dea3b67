/*
 * Turns a dashboard period choice into a two-element array holding the first and last day, both
 * inclusive. Every fixed period is computed from LocalDate.now(), which uses the system default
 * time zone.
 */
package br.telnerio.commons.domain.pojo.enuns.dashboard;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import java.time.LocalDate;

/**
 * Período dos widgets do painel.
 */
public enum TipoFiltroDataDashBoard {
    HOJE,
    MES,
    ANO,
    PERSONALIZADO;

    /**
     * Primeiro e último dia do período; o personalizado exige as duas datas, a inicial até a final.
     */
    public LocalDate[] getPeriodo(LocalDate[] personalizado) throws UnicoMensagemUsuarioException {
        // personalizado is read only in the PERSONALIZADO branch, so callers may pass null for the
        // other periods.
        LocalDate hoje = LocalDate.now();
        switch (this) {
            case HOJE:
                return new LocalDate[]{hoje, hoje};
            case MES:
                // In a 30-day month the result runs from day 1 to day 30. lengthOfMonth also
                // returns 29 for February in a leap year.
                return new LocalDate[]{hoje.withDayOfMonth(1), hoje.withDayOfMonth(hoje.lengthOfMonth())};
            case ANO:
                return new LocalDate[]{hoje.withDayOfYear(1), hoje.withDayOfYear(hoje.lengthOfYear())};
            default:
                // The caller's array itself is returned, not a copy. A null array, or one with
                // fewer than two elements, throws before this check runs.
                if (personalizado[0] == null || personalizado[1] == null || personalizado[0].isAfter(personalizado[1]))
                    throw new UnicoMensagemUsuarioException("API102", "Informe a data inicial e a final do período, a inicial até a final.");
                return personalizado;
        }
    }
}
