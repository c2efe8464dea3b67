package br.telnerio.commons.domain.pojo;

/**
 * Base dos objetos gravados em tabela: a tabela tem o nome da classe e as colunas, os nomes dos
 * atributos, tudo em minúsculas. Toda gravação marca a linha com currentTimeMillis.
 */
public abstract class AbstractPojo {

    /**
     * Boxed Long, so an unset id stays null instead of defaulting to 0.
     */
    private Long id;
    private Long currentTimeMillis;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Marca da última gravação da linha, o ponteiro das consultas por alteração.
     */
    public Long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(Long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }
}
