package br.telnerio.commons.bridge;

import br.telnerio.commons.core.sistema.Sessao;

/**
 * Guarda a sessão da thread que atende a chamada.
 */
public final class SessaoUtil {

    private static final ThreadLocal<Sessao> SESSAO = new ThreadLocal<>();

    private SessaoUtil() {
    }

    public static Sessao getSessao() {
        return SESSAO.get();
    }

    public static void setSessao(Sessao sessao) {
        SESSAO.set(sessao);
    }
}
