package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import br.telnerio.commons.modulo.r2d2rest.pojo.ClienteREST;

import java.util.List;

/**
 * Um cliente a incluir (entidade) ou os clientes a alterar (entidades).
 */
public class RequestEntidade extends RequestHead {

    /**
     * A request uses one of these two, and the other stays null.
     */
    private ClienteREST entidade;
    private List<ClienteREST> entidades;

    public ClienteREST getEntidade() {
        return entidade;
    }

    public List<ClienteREST> getEntidades() {
        return entidades;
    }
}
