package br.telnerio.commons.core.sistema;

/**
 * Como o sistema roda.
 */
public final class UnicoSistema {

    private UnicoSistema() {
    }

    /**
     * Falso: este serviço roda na loja e aciona os pontos de impressão dela.
     */
    public static boolean isWeb() {
        return false;
    }
}
