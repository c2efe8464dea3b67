package br.telnerio.api.b2c.xtream.pagseguro;

public class PagSeguroError {

    private String code;
    private String message;

    @Override
    public String toString() {
        return code + " - " + message;
    }
}
