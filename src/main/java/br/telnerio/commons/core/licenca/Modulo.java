package br.telnerio.commons.core.licenca;

/**
 * Módulos do sistema; a tabela configuradormodulo guarda o nome da constante.
 */
public enum Modulo {
    /**
     * Renaming a constant stops it matching its configuradormodulo row.
     */
    UNIPLUS_SHOP,
    EXPEDICAO
}
