package br.telnerio.commons.modulo.r2d2rest.pojo;

/**
 * A versão do servidor, para o app comparar com a sua.
 */
public class ServidorRest {

    /**
     * A plain string. The app compares it, and nothing here parses it.
     */
    private final String versao;

    public ServidorRest(String versao) {
        this.versao = versao;
    }

    public String getVersao() {
        return versao;
    }
}
