/*
 * Job kinds. Implementing AbstractEnum gives each constant the in() membership test.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum TipoJob implements AbstractEnum {
    ECOMMERCE,
    FATURAR_CONTRATO,
    BACKUP,
    RESTORE_BACKUP
}
