/*
 * Holds two lists of strings, errors and messages, both starting empty; only the error list can be
 * replaced, while messages change only through the list getMensagens returns.
 */
package br.telnerio.api.publicapi.generica;

import java.util.ArrayList;
import java.util.List;

/**
 * Resposta de erro da API genérica.
 */
public class ResponseGenerica {

    /**
     * Replaced as a whole by setErros, which may also leave it null.
     */
    private List<String> erros = new ArrayList<>();
    private List<String> mensagens = new ArrayList<>();

    public List<String> getErros() {
        return erros;
    }

    public void setErros(List<String> erros) {
        this.erros = erros;
    }

    public List<String> getMensagens() {
        return mensagens;
    }
}
