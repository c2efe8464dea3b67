/*
 * Holds the origin and destination CEP and the items of a Melhor Envio quote. FreteController
 * passes both CEPs through Util.apenasNumeros, falls back to the session branch's CEP for the
 * origin, and adds one CotacaoItem per item.
 */
package br.telnerio.api.b2c.delivery.melhorenvio;

import br.telnerio.api.b2c.delivery.base.CotacaoItem;

import java.util.List;

public class MelhorEnvioCotacao {

    private String cepOrigem;
    private String cepDestino;
    private List<CotacaoItem> itens;

    public String getCepOrigem() {
        return cepOrigem;
    }

    public void setCepOrigem(String cepOrigem) {
        this.cepOrigem = cepOrigem;
    }

    public String getCepDestino() {
        return cepDestino;
    }

    public void setCepDestino(String cepDestino) {
        this.cepDestino = cepDestino;
    }

    public List<CotacaoItem> getItens() {
        return itens;
    }

    public void setItens(List<CotacaoItem> itens) {
        this.itens = itens;
    }
}
