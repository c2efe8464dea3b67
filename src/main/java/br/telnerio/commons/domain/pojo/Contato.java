/*
 * Value for one contact person of an address: name, birth date, phone, mobile, fax and email. All
 * six fields are set once in the constructor and have no setters, so a Contato never changes after
 * it is built. It does not extend AbstractPojo, so it has no id or write timestamp of its own.
 */
package br.telnerio.commons.domain.pojo;

import java.time.LocalDate;

/**
 * A pessoa de contato de um endereço de uma entidade.
 */
public class Contato {

    private String nome;
    private LocalDate dataNascimento;
    private String telefone;
    private String celular;
    private String fax;
    private String email;

    public String getNome() {
        return nome;
    }

    public LocalDate getDataNascimento() {
        return dataNascimento;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getCelular() {
        return celular;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Takes the six values in field order and checks none of them, so any may be null; Entidade
     * passes its raw contact columns straight in.
     */
    public Contato(String nome, LocalDate dataNascimento, String telefone, String celular, String fax, String email) {
        this.nome = nome;
        this.dataNascimento = dataNascimento;
        this.telefone = telefone;
        this.celular = celular;
        this.fax = fax;
        this.email = email;
    }
}
