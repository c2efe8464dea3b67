package br.telnerio.commons.core.sistema;

import br.telnerio.commons.domain.pojo.Filial;

/**
 * Sessão de quem chama: a filial em que trabalha.
 */
public class Sessao {

    private Filial filial;

    public Filial getFilial() {
        return filial;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    public Long getIdFilial() {
        return filial != null ? filial.getId() : null;
    }
}
