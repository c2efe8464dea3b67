package br.telnerio.api.publicapi.importacao.produto.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Preço do produto numa pauta de preço (pelo código da pauta), aceito na escrita.
 */
public class ProdutoPauta implements Serializable {

    /**
     * Refers to a pauta by its code. The read side lists only prices whose pauta is empty, so
     * these do not come back on read.
     */
    private String pauta;
    private BigDecimal preco;

    public String getPauta() {
        return this.pauta;
    }

    public void setPauta(String pauta) {
        this.pauta = pauta;
    }

    public BigDecimal getPreco() {
        return this.preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }
}
