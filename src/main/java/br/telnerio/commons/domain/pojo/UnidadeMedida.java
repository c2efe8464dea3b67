package br.telnerio.commons.domain.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Unidade de medida.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class UnidadeMedida extends AbstractPojo {

    private String codigo;
    private String descricao;
}
