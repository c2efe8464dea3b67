package br.telnerio.commons.domain.pojo.ia;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/**
 * O assistente de IA de uma filial.
 */
public class Assistente extends AbstractPojo {

    /**
     * No setters exist: both fields are only read through getters.
     */
    private Long idFilial;
    private String nome;

    public Long getIdFilial() {
        return idFilial;
    }

    public String getNome() {
        return nome;
    }
}
