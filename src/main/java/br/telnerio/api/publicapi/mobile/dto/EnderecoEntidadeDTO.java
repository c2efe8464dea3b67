/*
 * Write-only address holder: callers fill it through setters. Because @JsonAutoDetect exposes
 * private fields, Jackson serializes the fields directly even though no getters exist.
 */
package br.telnerio.api.publicapi.mobile.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.time.LocalDate;

/**
 * Um endereço do cliente (principal, de entrega ou de cobrança) com o contato dele.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class EnderecoEntidadeDTO {

    /**
     * Free text; nothing restricts it to particular address kinds.
     */
    private String tipoEndereco;
    private String estado;
    private String cidade;
    private String nome;
    private String bairro;
    /**
     * Text, so leading zeros survive and no format is imposed.
     */
    private String cep;
    private String endereco;
    private String numero;
    private String complemento;
    /**
     * Written through Jackson, which handles LocalDate only when java.time support is registered
     * with the mapper.
     */
    private LocalDate nascimento;
    /**
     * Contact fields are independent and nullable, with no format check on phones or email.
     */
    private String telefone;
    private String celular;
    private String fax;
    private String email;

    public void setTipoEndereco(String tipoEndereco) {
        this.tipoEndereco = tipoEndereco;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public void setNascimento(LocalDate nascimento) {
        this.nascimento = nascimento;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
