package br.telnerio.commons.domain.pojo.enuns;

/**
 * Indicador de arredondamento ou truncamento do total de um item.
 */
public enum IAT {
    ARREDONDAMENTO,
    TRUNCAMENTO
}
