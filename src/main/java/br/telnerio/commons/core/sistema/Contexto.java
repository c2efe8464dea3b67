/*
 * Singleton front for the thread's session, which SessaoUtil holds.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.domain.pojo.Filial;

/**
 * A sessão da thread e a filial dela.
 */
public class Contexto {

    private static final Contexto INSTANCE = new Contexto();

    public static Contexto getInstance() {
        return INSTANCE;
    }

    public Sessao getSessao() {
        return SessaoUtil.getSessao();
    }

    /**
     * Throws NullPointerException when no session is set on the thread, for example after
     * ContextoHolder.remove.
     */
    public Filial getFilial() {
        return getSessao().getFilial();
    }
}
