/*
 * Pairs a print point with the finished text for it; imprimirPedido creates these, and imprimir
 * reads both to send.
 */
package unichef.impressao;

import br.telnerio.commons.domain.pojo.PontoImpressao;

/**
 * Um texto a imprimir num ponto de impressão.
 */
public class TrabalhoImpressao {

    /**
     * Its address is the POST target, and its name appears in error messages.
     */
    private final PontoImpressao pontoImpressao;
    private final String texto;

    public TrabalhoImpressao(PontoImpressao pontoImpressao, String texto) {
        this.pontoImpressao = pontoImpressao;
        this.texto = texto;
    }

    public PontoImpressao getPontoImpressao() {
        return pontoImpressao;
    }

    public String getTexto() {
        return texto;
    }
}
