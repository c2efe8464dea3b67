package br.telnerio.commons.bridge;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.regranegocio.UsuarioCommonRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Guarda a sessão da thread que atende a chamada.
 */
public final class SessaoUtil {

    /**
     * Holds one session per thread. A pooled thread keeps it until it is replaced or
     * ContextoHolder.remove clears it.
     */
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
     * começa com a sessão padrão, que login e API trocam pela sua. O usuário é o do código que a
     * chamada manda como token (Authorization: Bearer); sem token ou com um desconhecido, nenhum.
     */
    public static void iniciarSessao(Filial filial) {
        Sessao sessao = new Sessao();
        sessao.setFilial(filial != null ? filial : FilialRN.getInstance().buscarPrincipal());
        ServletRequestAttributes chamada = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Outside a request there are no request attributes, so no user is set.
        String token = chamada != null ? chamada.getRequest().getHeader("Authorization") : null;
        if (token != null && token.startsWith("Bearer ")) {
            // 7 is the length of "Bearer ", so "Bearer abc " gives the code "abc". The prefix is
            // case-sensitive, so "bearer abc" sets no user.
            sessao.setUsuario(UsuarioCommonRN.getInstance().buscarPorCodigo(token.substring(7).trim()));
        }
        SESSAO.set(sessao);
    }
}
