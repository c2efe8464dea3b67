package br.telnerio.api.publicapi.importacao.base;

import com.fasterxml.jackson.annotation.JsonIgnore;

import unico.importacao.LayoutTabela;

/**
 * Corpo de uma gravação: o layout vem dentro de um envelope com o nome do registro, como
 * {"entidade": {...}}.
 */
public abstract class RequestLayout<Layout extends LayoutTabela> {

    /**
     * Kept out of JSON so the body holds only the named envelope field, with no second copy under
     * layout.
     */
    @JsonIgnore
    public abstract Layout getLayout();
}
