/*
 * Returns every price formation row whose precoPromocao is greater than zero, converted to PrecoRP
 * and wrapped in a PromocaoREST for the apps.
 */
package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.r2d2rest.conversor.ConversorProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.PromocaoREST;

import unichef.unimobile.pojo.PrecoRP;

public class PromocaoController {

    /**
     * Os preços com preço de promoção.
     */
    public PromocaoREST getPromocaoRest() {
        // Null limit and page are passed, together with the promotion-price condition.
        return new PromocaoREST(ConversorProdutoREST.converter(FormacaoPrecoProdutoRN.getInstance()
                .buscarPagina(null, null, new Condicao("precoPromocao", Operador.MAIOR, 0)), PrecoRP::new));
    }
}
