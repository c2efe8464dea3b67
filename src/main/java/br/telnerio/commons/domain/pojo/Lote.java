/*
 * Holds a product batch: number, expiry date, quantity and branch. It has no accessors, so Jackson
 * reads and writes its fields directly.
 */
package br.telnerio.commons.domain.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Lote de um produto.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Lote extends AbstractPojoProduto {

    private String numero;
    private LocalDate validade;
    private BigDecimal quantidade;
    private Long idFilial;
}
