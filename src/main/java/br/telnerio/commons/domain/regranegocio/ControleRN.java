package br.telnerio.commons.domain.regranegocio;

/**
 * Papel desta instalação na rede da loja.
 */
public class ControleRN {

    /**
     * Single shared instance; the class keeps no state.
     */
    private static final ControleRN INSTANCE = new ControleRN();

    public static ControleRN getInstance() {
        return INSTANCE;
    }

    /**
     * Falso: este serviço é o servidor principal, não um PDV secundário.
     */
    public boolean isServidorPdvSecundario() {
        return false;
    }
}
