/*
 * A two-valued choice between with (COM) and without (SEM).
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum EnumComSem {
    COM,
    SEM
}
