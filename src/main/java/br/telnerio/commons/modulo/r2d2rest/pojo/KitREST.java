/*
 * One component of a kit, with the product from AbstractPojoProduto and the component's quantity.
 * Only the component id has a getter, and Jackson reads the remaining fields directly.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.domain.pojo.AbstractPojoProduto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;

/**
 * Componente de um kit (tabela produtokit).
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class KitREST extends AbstractPojoProduto {

    private Long idProdutoComponente;
    private BigDecimal quantidade;

    public Long getIdProdutoComponente() {
        return idProdutoComponente;
    }
}
