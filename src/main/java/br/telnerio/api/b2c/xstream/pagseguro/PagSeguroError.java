/*
 * One error entry of a refused call, rendered as "code - message".
 */
package br.telnerio.api.b2c.xstream.pagseguro;

public class PagSeguroError {

    private String code;
    private String message;

    @Override
    public String toString() {
        return code + " - " + message;
    }
}
