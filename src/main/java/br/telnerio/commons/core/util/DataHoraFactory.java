package br.telnerio.commons.core.util;

import java.time.LocalDate;

/**
 * Fonte única da data e hora do sistema.
 */
public final class DataHoraFactory {

    private DataHoraFactory() {
    }

    public static LocalDate getData() {
        return LocalDate.now();
    }
}
