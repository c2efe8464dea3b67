/*
 * Row for a city: its name and the id of its state, both exposed through getters only.
 */
package br.telnerio.commons.domain.pojo;

/**
 * Cidade.
 */
public class Cidade extends AbstractPojo {

    private String nome;

    public String getNome() {
        return nome;
    }

    private Long idEstado;

    public Long getIdEstado() {
        return idEstado;
    }
}
