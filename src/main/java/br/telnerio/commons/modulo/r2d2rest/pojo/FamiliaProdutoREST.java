/*
 * Product family that nests its sub-families in the same type. The tree is built through
 * setSubFamilias.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import java.util.List;

public class FamiliaProdutoREST extends CadastroREST {

    private List<FamiliaProdutoREST> subFamilias;

    public void setSubFamilias(List<FamiliaProdutoREST> subFamilias) {
        this.subFamilias = subFamilias;
    }
}
