/*
 * Flattens an OrdemProducao and its ContaCliente into one read-only object. The order supplies id
 * and status, the account supplies number and order type, and the item list is taken as given.
 */
package unichef.unimobile.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoPedidoUnichef;

import java.util.List;

import unichef.pojo.ContaCliente;
import unichef.pojo.ContaClienteItem;
import unichef.pojo.OrdemProducao;

/**
 * Uma ordem de produção como o app a mostra: a conta, o status e os itens.
 */
public class OrdemProducaoRP {

    private final Long id;
    private final Long numeroConta;
    private final TipoPedidoUnichef tipoPedido;
    private final String status;
    private final List<ContaClienteItem> itens;

    /**
     * ordem and conta must be non-null, since getters are called on both.
     */
    public OrdemProducaoRP(OrdemProducao ordem, ContaCliente conta, List<ContaClienteItem> itens) {
        this.id = ordem.getId();
        this.numeroConta = conta.getNumeroConta();
        this.tipoPedido = conta.getTipoPedido();
        this.status = ordem.getStatus();
        // Keeps the caller's list reference, so later changes to that list show through getItens.
        this.itens = itens;
    }

    public Long getId() {
        return id;
    }

    public Long getNumeroConta() {
        return numeroConta;
    }

    public TipoPedidoUnichef getTipoPedido() {
        return tipoPedido;
    }

    public String getStatus() {
        return status;
    }

    public List<ContaClienteItem> getItens() {
        return itens;
    }
}
