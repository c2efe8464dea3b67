/*
 * Single source for the current date and time and for converting Date and Instant into local
 * values. Every conversion except ofInstantUTC uses the JVM default zone, so results follow the
 * host's time zone setting.
 */
package br.telnerio.commons.core.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;
import java.time.LocalDateTime;

/**
 * Fonte única da data e hora do sistema.
 */
public final class DataHoraFactory {

    private DataHoraFactory() {
    }

    public static LocalDate getData() {
        return LocalDate.now();
    }

    public static LocalDate date2LocalDate(Date data) {
        return data.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static LocalDateTime getDataHora() {
        return LocalDateTime.now();
    }

    public static LocalDateTime ofInstant(Instant instante) {
        return LocalDateTime.ofInstant(instante, ZoneId.systemDefault());
    }

    /**
     * For the same instant, this UTC result can differ in wall-clock time from ofInstant.
     */
    public static LocalDateTime ofInstantUTC(Instant instante) {
        return LocalDateTime.ofInstant(instante, ZoneOffset.UTC);
    }
}
