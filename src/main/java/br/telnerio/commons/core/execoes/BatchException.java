/*
 * Unchecked exception that carries only a message, with no code or cause.
 */
package br.telnerio.commons.core.execoes;

public class BatchException extends RuntimeException {

    public BatchException(String mensagem) {
        super(mensagem);
    }
}
