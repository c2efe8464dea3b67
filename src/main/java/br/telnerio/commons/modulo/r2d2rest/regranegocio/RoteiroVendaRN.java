/*
 * Business-rule singleton for sales routes, looking them up by salesperson.
 */
package br.telnerio.commons.modulo.r2d2rest.regranegocio;

import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.RoteiroVenda;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

public final class RoteiroVendaRN extends AbstractRegraNegocio<RoteiroVenda> {

    private static final RoteiroVendaRN INSTANCE = new RoteiroVendaRN();

    private RoteiroVendaRN() {
        super(RoteiroVenda.class);
    }

    public static RoteiroVendaRN getInstance() {
        return INSTANCE;
    }

    public List<RoteiroVenda> buscarTodosPorVendedor(Entidade vendedor) {
        // Matches on the salesperson's id, so a null vendedor throws NullPointerException before
        // any query runs.
        return buscarListaPor("idVendedor", vendedor.getId());
    }
}
