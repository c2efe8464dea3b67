/*
 * A tag carries only a name, a string that stays null until set.
 */
package br.telnerio.api.publicapi.importacao.produto.dto;

import java.io.Serializable;

/**
 * Tag do produto, aceita na escrita.
 */
public class ProdutoTagApi implements Serializable {

    private String nome;

    public String getNome() {
        return this.nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
