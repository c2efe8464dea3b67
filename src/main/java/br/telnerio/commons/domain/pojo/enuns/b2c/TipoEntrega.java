/*
 * Delivery carriers. getDescricao differs from name() only for the second constant, which has a
 * space instead of the underscore.
 */
package br.telnerio.commons.domain.pojo.enuns.b2c;

public enum TipoEntrega {
    BRASPRESS("BRASPRESS"),
    MELHOR_ENVIO("MELHOR ENVIO"),
    TNT("TNT");

    private final String descricao;

    TipoEntrega(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
