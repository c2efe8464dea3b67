package br.telnerio.commons.modulo.r2d2rest.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * O usuário como os apps o recebem; as preferências vêm só nas listas de preferências.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class UsuarioREST {

    private Long id;
    private String codigo;
    private String nome;
    private Integer supervisor;
    private Integer administrador;
    private Long pautaPreco;

    /**
     * Only id, codigo and nome have setters. supervisor, administrador and pautaPreco have none.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
