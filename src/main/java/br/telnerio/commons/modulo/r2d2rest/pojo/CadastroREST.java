package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Registro de um cadastro simples (código e nome) como os apps o recebem.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class CadastroREST extends AbstractPojo {

    /**
     * Jackson reads these private fields directly, so they need no getters.
     */
    private String codigo;
    private String nome;
}
