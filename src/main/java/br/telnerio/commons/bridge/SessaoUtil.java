package br.telnerio.commons.bridge;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;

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

    /**
     * Põe na thread uma sessão sem usuário na filial; sem filial, na filial principal. Toda chamada
     * começa com a sessão padrão, que login e API trocam pela sua.
     */
    public static void iniciarSessao(Filial filial) {
        Sessao sessao = new Sessao();
        sessao.setFilial(filial != null ? filial : FilialRN.getInstance().buscarPrincipal());
        SESSAO.set(sessao);
    }
}
