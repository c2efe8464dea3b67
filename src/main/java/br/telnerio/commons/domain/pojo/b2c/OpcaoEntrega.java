/*
 * Delivery option built for a quote, fully mutable through its accessors. It holds the region id,
 * delivery type, label, image, delivery time, price and a JSON text kept as received.
 */
package br.telnerio.commons.domain.pojo.b2c;

import br.telnerio.commons.domain.pojo.enuns.b2c.TipoEntrega;

import java.math.BigDecimal;

public class OpcaoEntrega {

    /**
     * Id of the delivery form for the region, as a Long that may stay null.
     */
    private Long formaEntregaRegiao;
    private TipoEntrega tipoEntrega;
    private String descricao;
    private String imagem;
    /**
     * Primitive int, so an unset delivery time reads as 0.
     */
    private int prazo;
    /**
     * Null until set, unlike prazo, which defaults to 0.
     */
    private BigDecimal valor;
    /**
     * Kept as unparsed text next to the values taken from it, so it can be stored or read again
     * later.
     */
    private String jsonOriginal;

    public Long getFormaEntregaRegiao() {
        return formaEntregaRegiao;
    }

    public void setFormaEntregaRegiao(Long formaEntregaRegiao) {
        this.formaEntregaRegiao = formaEntregaRegiao;
    }

    public TipoEntrega getTipoEntrega() {
        return tipoEntrega;
    }

    public void setTipoEntrega(TipoEntrega tipoEntrega) {
        this.tipoEntrega = tipoEntrega;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public int getPrazo() {
        return prazo;
    }

    public void setPrazo(int prazo) {
        this.prazo = prazo;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getJsonOriginal() {
        return jsonOriginal;
    }

    public void setJsonOriginal(String jsonOriginal) {
        this.jsonOriginal = jsonOriginal;
    }
}
