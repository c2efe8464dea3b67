package br.telnerio.commons.domain.pojo.enuns.batch;

/**
 * GLOBAL: um disparo roda num tenant só; POR_TENANT: em cada tenant.
 */
public enum EscopoJob {
    GLOBAL,
    POR_TENANT
}
