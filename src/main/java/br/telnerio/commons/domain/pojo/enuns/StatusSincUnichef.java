/*
 * Synchronization status holding a single state, SINCRONIZADO.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum StatusSincUnichef {
    SINCRONIZADO
}
