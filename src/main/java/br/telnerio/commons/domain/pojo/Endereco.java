/*
 * Value for one postal address of an entity: street, number, district, postal code, complement,
 * and the state and city ids. It is built only through the constructor and has no setters, so it
 * never changes afterwards. It carries no id or timestamp; Entidade builds a fresh one from its
 * own columns on each call.
 */
package br.telnerio.commons.domain.pojo;

/**
 * Um endereço de uma entidade.
 */
public class Endereco {

    private String endereco;
    private String numero;
    private String bairro;
    private String cep;
    private String complemento;
    private Long idEstado;
    private Long idCidade;

    public String getEndereco() {
        return endereco;
    }

    public String getNumero() {
        return numero;
    }

    public String getBairro() {
        return bairro;
    }

    public String getCep() {
        return cep;
    }

    public String getComplemento() {
        return complemento;
    }

    public Long getIdEstado() {
        return idEstado;
    }

    public Long getIdCidade() {
        return idCidade;
    }

    public Endereco(String endereco, String numero, String bairro, String cep, String complemento, Long idEstado, Long idCidade) {
        this.endereco = endereco;
        this.numero = numero;
        this.bairro = bairro;
        this.cep = cep;
        this.complemento = complemento;
        this.idEstado = idEstado;
        this.idCidade = idCidade;
    }
}
