/*
 * The same id-and-code response as ResponseDav, under its own type.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

public class ResponseEntidade extends ResponseDav {

    public ResponseEntidade(Long id, String codigo) {
        super(id, codigo);
    }
}
