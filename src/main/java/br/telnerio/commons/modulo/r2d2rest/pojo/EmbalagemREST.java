/*
 * One packaging of a product, with EAN, packaging type and quantity. Jackson serializes its
 * private fields directly, since it has no getters.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class EmbalagemREST {

    private Long id;
    private Long idProduto;
    private Integer tipoEmbalagem;
    private String ean;
    private BigDecimal quantidade;
}
