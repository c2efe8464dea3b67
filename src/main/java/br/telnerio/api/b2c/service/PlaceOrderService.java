package br.telnerio.api.b2c.service;

import br.telnerio.api.b2c.request.OrderRequest;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Pedido;
import br.telnerio.commons.domain.pojo.b2c.CarrinhoCompras;
import br.telnerio.commons.domain.pojo.b2c.CarrinhoComprasItem;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.b2c.CarrinhoComprasRN;
import br.telnerio.commons.modulo.documentoauxiliarfaturamento.regranegocio.PedidoRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * O pedido de uma compra da loja virtual, feito dos itens do carrinho.
 */
@Service
public class PlaceOrderService {

    /**
     * O id do cupom do código (sem código, null); com validar, um código fora da tabela cupom é
     * recusado.
     */
    public Long buscarCupom(String codigo, boolean validar) throws UnicoMensagemUsuarioException {
        // A null or empty code means no cupom, even when validar is set.
        if (Util.stringNullOrEmpty(codigo)) {
            return null;
        }
        // The code is bound as a parameter, not spliced into the SQL. The try block closes the
        // query on every path.
        try (Sql sql = new Sql("SELECT id FROM cupom WHERE codigo = ?", codigo)) {
            sql.executaQuery();
            if (sql.next()) {
                return sql.getLong("id");
            }
        }
        // Without validar, an unknown code returns null, the same as no code at all.
        if (validar) {
            throw new UnicoMensagemUsuarioException("WWW700", "Cupom '" + codigo + "' não encontrado.");
        }
        return null;
    }

    /**
     * Grava o pedido (DAV) da filial da sessão para o cliente, com os itens do carrinho, o desconto
     * do pedido, a situação e a transação do pagamento; devolve o id.
     */
    public Long placeOrder(Sessao sessao, CarrinhoCompras carrinhoCompras, Entidade cliente, OrderRequest orderRequest, Long idTransacaoFinanceira,
            StatusDAV status, boolean retirada) {
        Pedido pedido = new Pedido();
        pedido.setIdFilial(sessao.getIdFilial());
        pedido.setIdCliente(cliente.getId());
        pedido.setData(DataHoraFactory.getData());
        // The pedido gets only the cart resumo desconto, not the request's extra desconto. Frete
        // is always zero.
        pedido.setDesconto(orderRequest.getCart().getResumoCarrinhoCompras().getDesconto());
        pedido.setValorFrete(BigDecimal.ZERO);
        pedido.setStatus(status);
        pedido.setIdTransacaoFinanceira(idTransacaoFinanceira);
        List<DavItem> itens = new ArrayList<>();
        // Each cart item becomes one DAV item at the cart's price and quantity.
        for (CarrinhoComprasItem itemCarrinho : CarrinhoComprasRN.getInstance().buscarItens(carrinhoCompras.getId())) {
            DavItem item = new DavItem();
            item.setIdProduto(itemCarrinho.getIdProduto());
            item.setQuantidade(itemCarrinho.getQuantidade());
            item.setPrecoUnitario(itemCarrinho.getPreco());
            itens.add(item);
        }
        pedido.setItens(itens);
        // Written by DavRN and then saved again through PedidoRN with the session. The id is read
        // only after both calls.
        DavRN.getInstance().gravar(pedido);
        PedidoRN.getInstance().alterar(pedido, sessao);
        return pedido.getId();
    }
}
