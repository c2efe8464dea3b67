package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Os custos de um produto numa filial.
 */
public interface CustoInterface {

    /**
     * The separate costs of the product: the plain cost, acquisition cost, average cost and
     * purchase price.
     */
    BigDecimal getCusto();

    BigDecimal getCustoAquisicao();

    LocalDate getData();

    BigDecimal getCustoMedio();

    BigDecimal getPrecoCompra();
}
