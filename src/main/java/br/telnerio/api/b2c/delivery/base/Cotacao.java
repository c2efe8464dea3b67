/*
 * Pairs a carrier's quote of type Q with its configuration of type C; both are fixed at
 * construction and never checked for null.
 */
package br.telnerio.api.b2c.delivery.base;

public class Cotacao<Q, C> {

    private final Q cotacao;
    private final C configuracao;

    public Cotacao(Q cotacao, C configuracao) {
        this.cotacao = cotacao;
        this.configuracao = configuracao;
    }

    public Q getCotacao() {
        return cotacao;
    }

    public C getConfiguracao() {
        return configuracao;
    }
}
