package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * O id e o código do registro gravado.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ResponseDav {

    /**
     * ResponseEntidade reuses this pair. Jackson writes both from their fields.
     */
    private final Long id;
    private final String codigo;

    public ResponseDav(Long id, String codigo) {
        this.id = id;
        this.codigo = codigo;
    }
}
