package br.telnerio.commons.domain.pojo;

/**
 * Grupo da hierarquia de produtos.
 */
public class Hierarquia extends AbstractPojo {

    /**
     * The group's name. There is no setter for it here.
     */
    private String nome;

    public String getNome() {
        return nome;
    }
}
