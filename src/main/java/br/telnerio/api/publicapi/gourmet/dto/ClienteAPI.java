/*
 * Customer attached to a gourmet account: a code, a name and a CPF. All are plain strings that
 * stay null when not set, and no format is checked here.
 */
package br.telnerio.api.publicapi.gourmet.dto;

public class ClienteAPI {

    private String codigo;
    private String nome;
    private String cpf;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }
}
