/*
 * Shared rule object for FamiliaProduto records, with a paged read of the families that have no
 * parent.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.pojo.FamiliaProduto;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

public final class FamiliaProdutoRN extends AbstractRegraNegocio<FamiliaProduto> {

    private static final FamiliaProdutoRN INSTANCE = new FamiliaProdutoRN();

    private FamiliaProdutoRN() {
        super(FamiliaProduto.class);
    }

    public static FamiliaProdutoRN getInstance() {
        return INSTANCE;
    }

    /**
     * Uma página das famílias de topo (idFamiliaPai 0).
     */
    public List<FamiliaProduto> buscaHierarquiasPaisPaginada(Integer pagina, Integer limite) {
        // buscarPagina takes the limit before the page, the reverse of this method's parameters.
        // The filter idFamiliaPai = 0 is what marks a family as top level.
        return buscarPagina(limite, pagina, new Condicao("idFamiliaPai", Operador.IGUAL, 0));
    }
}
