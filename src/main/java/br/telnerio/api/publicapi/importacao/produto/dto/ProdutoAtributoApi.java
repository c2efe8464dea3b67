package br.telnerio.api.publicapi.importacao.produto.dto;

import java.io.Serializable;

/**
 * Atributo do produto para o e-commerce (como nome "Cor" e valor "Azul"), aceito na escrita.
 */
public class ProdutoAtributoApi implements Serializable {

    /**
     * Neither nome nor valor is checked in this class; any pair sent is kept as is.
     */
    private String nome;
    private String valor;

    public String getNome() {
        return this.nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getValor() {
        return this.valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
