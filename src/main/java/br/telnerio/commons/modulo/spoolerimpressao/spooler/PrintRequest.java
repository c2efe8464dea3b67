package br.telnerio.commons.modulo.spoolerimpressao.spooler;

import java.util.List;

/**
 * Um documento a imprimir no aparelho, linha a linha.
 */
public class PrintRequest {

    /**
     * The given list is kept, not copied, so changes made to it reach this request.
     */
    private final List<String> linhas;

    public PrintRequest(List<String> linhas) {
        this.linhas = linhas;
    }

    public List<String> getLinhas() {
        return linhas;
    }
}
