/*
 * Finds a shopping cart by its key and client, and lists the cart's items. Item rows are read
 * through a nested helper bound to CarrinhoComprasItem.
 */
package br.telnerio.commons.domain.regranegocio.b2c;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.b2c.CarrinhoCompras;
import br.telnerio.commons.domain.pojo.b2c.CarrinhoComprasItem;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

public class CarrinhoComprasRN extends AbstractRegraNegocio<CarrinhoCompras> {

    private static final CarrinhoComprasRN INSTANCE = new CarrinhoComprasRN();

    private CarrinhoComprasRN() {
        super(CarrinhoCompras.class);
    }

    public static CarrinhoComprasRN getInstance() {
        return INSTANCE;
    }

    /**
     * Anonymous subclass, so the generic base can serve the item table without its own
     * business-rule class. Static fields initialize in textual order, so ITENS is still null while
     * INSTANCE is being built; the constructor must not use it.
     */
    private static final AbstractRegraNegocio<CarrinhoComprasItem> ITENS = new AbstractRegraNegocio<>(CarrinhoComprasItem.class) {
    };

    public CarrinhoCompras buscarPorChave(String chave, Long idCliente) {
        USelect select = newSelect();
        // Key and client must both match, so a key held by another client yields no cart.
        select.add(new Condicao("chave", Operador.IGUAL, chave));
        select.add(new Condicao("idCliente", Operador.IGUAL, idCliente));
        return buscar(select);
    }

    public List<CarrinhoComprasItem> buscarItens(Long idCarrinhoCompras) {
        return ITENS.buscarListaPor("idCarrinhoCompras", idCarrinhoCompras);
    }
}
