/*
 * Holds three strings that are set once in the constructor and exposed only through getters, so an
 * instance never changes after it is built.
 */
package unipaf.helper;

/**
 * A NFC-e autorizada que fechou a conta.
 */
public class FinalizadorComanda {

    private final String numero;
    private final String chave;
    private final String protocolo;

    public FinalizadorComanda(String numero, String chave, String protocolo) {
        this.numero = numero;
        this.chave = chave;
        this.protocolo = protocolo;
    }

    public String getNumero() {
        return numero;
    }

    public String getChave() {
        return chave;
    }

    public String getProtocolo() {
        return protocolo;
    }
}
