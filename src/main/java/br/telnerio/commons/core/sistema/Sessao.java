/*
 * Mutable holder for the caller's user and branch. The id getters return null instead of failing
 * when either one is unset.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;

/**
 * Sessão de quem chama: o usuário e a filial em que trabalha.
 */
public class Sessao {

    private Filial filial;
    private Usuario usuario;

    public Filial getFilial() {
        return filial;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public Long getIdFilial() {
        return filial != null ? filial.getId() : null;
    }

    /**
     * Uma cópia desta sessão, na filial do id.
     */
    public Sessao withIdFilial(Long idFilial) {
        // Builds a new session rather than changing this one, so the thread's current session
        // keeps its branch. The user object is shared with this session, and the branch is looked
        // up through FilialRN for the given id.
        Sessao sessao = new Sessao();
        sessao.setUsuario(usuario);
        sessao.setFilial(FilialRN.getInstance().buscarPorId(idFilial));
        return sessao;
    }

    public Long getIdUsuario() {
        return usuario != null ? usuario.getId() : null;
    }
}
