package br.telnerio.commons.domain.pojo.pafecf;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/**
 * Administradora de cartão (carteira digital), com a entidade que ela é no financeiro.
 */
public class AdministradoraCartao extends AbstractPojo {

    private Long idEntidade;

    public Long getIdEntidade() {
        return idEntidade;
    }
}
