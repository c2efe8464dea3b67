/*
 * Singleton data access for production inputs, searching by record or by item through a private
 * equality lookup without ordering.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.producao.RegistroProducaoInsumo;

import java.util.List;

public class RegistroProducaoInsumoRN extends AbstractRegraNegocio<RegistroProducaoInsumo> {

    private static final RegistroProducaoInsumoRN INSTANCE = new RegistroProducaoInsumoRN();

    private RegistroProducaoInsumoRN() {
        super(RegistroProducaoInsumo.class);
    }

    public static RegistroProducaoInsumoRN getInstance() {
        return INSTANCE;
    }

    /**
     * For a given item id, record-wide inputs are not matched, since their item id is null.
     */
    public List<RegistroProducaoInsumo> buscarInsumosPorItem(Long idRegistroProducaoItem) {
        return buscarListaPor("idRegistroProducaoItem", idRegistroProducaoItem);
    }

    /**
     * Todos os insumos do registro, os dos itens e os do registro inteiro.
     */
    public List<RegistroProducaoInsumo> buscaListaInsumosPorIdRegistroProducao(Long idRegistroProducao) {
        return buscarListaPor("idRegistroProducao", idRegistroProducao);
    }

    /**
     * Same name as the inherited public buscarListaPor, but this one takes a Long. Calls in this
     * class with a Long therefore resolve to this overload, which builds the select without the id
     * ordering that buscarPagina adds.
     */
    private List<RegistroProducaoInsumo> buscarListaPor(String coluna, Long valor) {
        USelect select = newSelect();
        select.add(new Condicao(coluna, Operador.IGUAL, valor));
        return buscarLista(select);
    }
}
