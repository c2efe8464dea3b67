/*
 * Freight type with a numeric id. EMITENTE, with id 0, is the only constant.
 */
package br.telnerio.commons.domain.pojo.enuns;

public enum TipoFrete {
    EMITENTE(0);

    private final Integer id;

    TipoFrete(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
