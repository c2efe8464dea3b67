/*
 * Converts the product group hierarchy and product families into REST objects for the apps, using
 * ConversorProdutoREST with constructor references as the target factory.
 */
package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.domain.pojo.FamiliaProduto;
import br.telnerio.commons.modulo.produto.regranegocio.FamiliaProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.HierarquiaGrupoProdutoRN;
import br.telnerio.commons.modulo.r2d2rest.conversor.ConversorProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.FamiliaProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.HierarquiaREST;

import java.util.List;

public class HierarquiaController {

    public List<HierarquiaREST> getListGrupos() {
        return ConversorProdutoREST.converter(HierarquiaGrupoProdutoRN.getInstance().buscarLista(), HierarquiaREST::new);
    }

    /**
     * As famílias, cada uma com as suas subfamílias.
     */
    public List<FamiliaProdutoREST> getFamiliaProdutoREST(List<FamiliaProduto> familias) {
        List<FamiliaProdutoREST> lista = ConversorProdutoREST.converter(familias, FamiliaProdutoREST::new);
        for (FamiliaProdutoREST familia : lista) {
            // One query per family fetches its direct children by idFamiliaPai. Only one level is
            // loaded here, so the subfamilies' own subFamilias are not filled in.
            familia.setSubFamilias(ConversorProdutoREST.converter(FamiliaProdutoRN.getInstance().buscarListaPor("idFamiliaPai", familia.getId()), FamiliaProdutoREST::new));
        }
        return lista;
    }
}
