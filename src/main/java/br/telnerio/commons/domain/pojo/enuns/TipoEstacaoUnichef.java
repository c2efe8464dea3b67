/*
 * Station kinds API_GOURMET and POS, with no extra data per constant.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum TipoEstacaoUnichef {
    API_GOURMET,
    POS
}
