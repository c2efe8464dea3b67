/*
 * Immutable value for one sold variation: the constructor fixes code, description and quantity,
 * and only getters follow.
 */
package br.telnerio.api.publicapi.importacao.vendaitem;

import java.math.BigDecimal;

/**
 * Variação vendida num item: código, descrição e quantidade.
 */
public class VendaItemVariacaoResponse {

    private final Integer codigo;
    private final String descricao;
    private final BigDecimal quantidade;

    /**
     * No validation is done, so a null or negative quantidade passes straight through.
     */
    public VendaItemVariacaoResponse(Integer codigo, String descricao, BigDecimal quantidade) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.quantidade = quantidade;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }
}
