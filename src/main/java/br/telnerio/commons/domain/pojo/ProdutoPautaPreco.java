/*
 * Price in a named price list. It is written through setters only, and Jackson's field visibility
 * ANY lets it serialize the private fields without getters.
 */
package br.telnerio.commons.domain.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;

/**
 * Preço do produto numa pauta de preço.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ProdutoPautaPreco {

    private Long idPauta;
    private String nomePauta;
    private BigDecimal preco;

    public void setIdPauta(Long idPauta) {
        this.idPauta = idPauta;
    }

    public void setNomePauta(String nomePauta) {
        this.nomePauta = nomePauta;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }
}
