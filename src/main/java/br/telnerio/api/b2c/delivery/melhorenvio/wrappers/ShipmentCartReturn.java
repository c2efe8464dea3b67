/*
 * Holds the result of confirming a Melhor Envio cart: a protocol and a JSON string, both fixed at
 * construction.
 */
package br.telnerio.api.b2c.delivery.melhorenvio.wrappers;

import br.telnerio.api.b2c.delivery.base.ConfirmacaoFrete;

public class ShipmentCartReturn extends ConfirmacaoFrete {

    private final String protocol;
    private final String json;

    public ShipmentCartReturn(String protocol, String json) {
        this.protocol = protocol;
        this.json = json;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getJson() {
        return json;
    }
}
