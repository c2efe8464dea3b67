package br.telnerio.commons.cron;

import java.time.Instant;
import java.time.ZoneOffset;

/**
 * Expressão cron de seis campos (segundo, minuto, hora, dia, mês, dia da semana), lida pelo Spring.
 */
public final class CronExpression {

    private final org.springframework.scheduling.support.CronExpression expressao;

    private CronExpression(String expressao) {
        this.expressao = org.springframework.scheduling.support.CronExpression.parse(expressao);
    }

    public static CronExpression create(String expressao) {
        return new CronExpression(expressao);
    }

    /**
     * Next run after the current instant, with the cron fields matched in UTC rather than in the
     * server's own zone.
     */
    public Instant next() {
        return next(Instant.now(), ZoneOffset.UTC);
    }

    /**
     * The cron fields are matched in the given offset.
     */
    public Instant next(Instant depoisDe, ZoneOffset zona) {
        return expressao.next(depoisDe.atZone(zona)).toInstant();
    }
}
