/*
 * Loads ProdutoTag rows in one query for a list of ids. It works on the same entity as
 * ProdutoTagRN, with a separate singleton.
 */
package br.telnerio.commons.domain.regranegocio.b2c;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.ProdutoTag;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

/**
 * Tags (linhas de produtotag) pelos ids.
 */
public class TagRN extends AbstractRegraNegocio<ProdutoTag> {

    private static final TagRN INSTANCE = new TagRN();

    private TagRN() {
        super(ProdutoTag.class);
    }

    public static TagRN getInstance() {
        return INSTANCE;
    }

    public List<ProdutoTag> buscarListaPorIds(List<Long> ids) {
        USelect select = newSelect();
        // The list becomes the values of a CONTIDO_EM condition on id. A null list throws
        // NullPointerException at toArray.
        select.add(new Condicao("id", Operador.CONTIDO_EM, ids.toArray()));
        return buscarLista(select);
    }
}
