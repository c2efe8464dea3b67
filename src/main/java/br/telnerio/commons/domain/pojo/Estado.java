/*
 * Row for a state: its name and its code, both exposed through getters only.
 */
package br.telnerio.commons.domain.pojo;

/**
 * Estado (UF).
 */
public class Estado extends AbstractPojo {

    private String nome;

    public String getNome() {
        return nome;
    }

    private String codigo;

    public String getCodigo() {
        return codigo;
    }
}
