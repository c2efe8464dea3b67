/*
 * Looks up a product's variations, one type at a time and ordered by their ordem field.
 * buscarPorOrdem reuses the list query and picks the matching entry in memory, so both lookups see
 * the same ordering. The single instance comes from getInstance.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.modulo.produto.regranegocio.ItemProdutoRN;

import java.util.List;

public class VariacaoCommonRN extends ItemProdutoRN<Variacao> {

    private static final VariacaoCommonRN INSTANCE = new VariacaoCommonRN();

    /**
     * Protected rather than private, so a subclass can reuse the Variacao setup.
     */
    protected VariacaoCommonRN() {
        super(Variacao.class);
    }

    public static VariacaoCommonRN getInstance() {
        return INSTANCE;
    }

    /**
     * As variações do tipo, por ordem.
     */
    public List<Variacao> buscarListaPorIdProdutoTipo(Long idProduto, TipoVariacao tipo) {
        USelect select = newSelect();
        select.add(new Condicao("idProduto", Operador.IGUAL, idProduto));
        // The condition compares against the type's id, not the enum itself; a null tipo throws
        // NullPointerException here.
        select.add(new Condicao("tipo", Operador.IGUAL, tipo.getId()));
        select.add(new Ordem("ordem"));
        return buscarLista(select);
    }

    /**
     * A variação do tipo com a ordem, ou null.
     */
    public Variacao buscarPorOrdem(Long idProduto, TipoVariacao tipo, int ordem) {
        // Loads every variation of the type and filters in memory. If several share the ordem, the
        // first in query order wins.
        return buscarListaPorIdProdutoTipo(idProduto, tipo).stream().filter(variacao -> variacao.getOrdem() == ordem).findFirst().orElse(null);
    }
}
