/*
 * Shared rule object for the product hierarchy groups, kept as one eager instance.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.Hierarquia;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

/**
 * Grupos da hierarquia de produtos.
 */
public class HierarquiaGrupoProdutoRN extends AbstractRegraNegocio<Hierarquia> {

    private static final HierarquiaGrupoProdutoRN INSTANCE = new HierarquiaGrupoProdutoRN();

    private HierarquiaGrupoProdutoRN() {
        // The entity class handed to the base is Hierarquia, so every inherited read and write
        // works on Hierarquia rows.
        super(Hierarquia.class);
    }

    public static HierarquiaGrupoProdutoRN getInstance() {
        return INSTANCE;
    }
}
