package br.telnerio.commons.core.execoes;

/**
 * Erro do sistema (não verificado), identificado por um código e uma mensagem.
 */
public class UnicoException extends RuntimeException {

    public UnicoException(String codigo, String mensagem) {
        // For example, ("SQL02", "Não há conexão aberta nesta thread.") gives "SQL02 - Não há
        // conexão aberta nesta thread.".
        super(codigo + " - " + mensagem);
    }

    public UnicoException(String codigo, String mensagem, Throwable causa) {
        super(codigo + " - " + mensagem, causa);
    }
}
