package br.telnerio.commons.domain.pojo;

/**
 * Base dos objetos gravados em tabela: a tabela tem o nome da classe e as colunas, os nomes dos
 * atributos, tudo em minúsculas.
 */
public abstract class AbstractPojo {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
