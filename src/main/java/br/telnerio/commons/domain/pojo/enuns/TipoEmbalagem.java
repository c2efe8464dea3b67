package br.telnerio.commons.domain.pojo.enuns;

/**
 * Tipos de embalagem; o id é o da coluna embalagem.tipoembalagem.
 */
public enum TipoEmbalagem {
    VENDA(0),
    COMPRA(1),
    VENDA_COMPRA(2);

    private final Integer id;

    TipoEmbalagem(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
