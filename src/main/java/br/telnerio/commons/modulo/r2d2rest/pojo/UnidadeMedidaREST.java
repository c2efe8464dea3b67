/*
 * Unit of measure filled at construction by copying the Unidademedida's values by field name.
 * descricao is copied along with code and name.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.Unidademedida;

public class UnidadeMedidaREST extends CadastroREST {

    private String descricao;

    public UnidadeMedidaREST(Unidademedida unidademedida) {
        BeanUtil.copiarValores(unidademedida, this, true, true, null);
    }
}
