package br.telnerio.commons.bridge;

public final class ContextoHolder {

    private ContextoHolder() {
    }

    /**
     * Tira a sessão da thread.
     */
    public static void remove() {
        // Leaves null on the thread, so getSessao returns null until a session is set again.
        SessaoUtil.setSessao(null);
    }
}
