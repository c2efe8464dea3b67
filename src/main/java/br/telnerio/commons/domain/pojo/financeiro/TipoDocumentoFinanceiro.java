/*
 * Financial document type carrying only a description, which can be read but not set through this
 * class.
 */
package br.telnerio.commons.domain.pojo.financeiro;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/**
 * Tipo de documento financeiro.
 */
public class TipoDocumentoFinanceiro extends AbstractPojo {

    private String descricao;

    public String getDescricao() {
        return descricao;
    }
}
