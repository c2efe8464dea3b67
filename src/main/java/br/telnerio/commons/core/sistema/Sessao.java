package br.telnerio.commons.core.sistema;

import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Usuario;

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

    public Long getIdUsuario() {
        return usuario != null ? usuario.getId() : null;
    }
}
