package br.telnerio.commons.core.licenca;

/**
 * Funcionalidades que se ligam e desligam pela tabela funcionalidade (coluna nome = o nome da
 * constante).
 */
public enum Funcionalidade {
    MULTIPLOS_CODIGOS_BARRAS
}
