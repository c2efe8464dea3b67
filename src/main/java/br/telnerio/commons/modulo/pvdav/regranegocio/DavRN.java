package br.telnerio.commons.modulo.pvdav.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class DavRN extends AbstractRegraNegocio<Dav> {

    private static final DavRN INSTANCE = new DavRN();

    private DavRN() {
        super(Dav.class);
    }

    public static DavRN getInstance() {
        return INSTANCE;
    }

    public Dav buscarPorCodigo(String codigo, int tipoDocumento) {
        USelect select = newSelect();
        select.add(new Condicao("codigo", Operador.IGUAL, codigo));
        select.add(new Condicao("tipoDocumento", Operador.IGUAL, tipoDocumento));
        return buscar(select);
    }

    /**
     * Grava um DAV novo com os itens, numerados de 1 em diante; sem código, o DAV recebe o próprio
     * id como código.
     */
    public void gravar(Dav dav) {
        // Totals are computed before the insert so the DAV row is saved with its valor.
        calcularTotais(dav);
        // The DAV goes in first because each item needs its generated id.
        inserirGerandoCodigo(dav);
        int nrItem = 1;
        for (DavItem item : dav.getItens()) {
            item.setIdDav(dav.getId());
            // Numbering restarts at 1 on every call and overwrites any nrItem the caller set.
            item.setNrItem(nrItem++);
            DavItemRN.getInstance().inserir(item);
        }
    }

    /**
     * Depois de um item alterado ou excluído: relê os itens, recalcula os totais e grava.
     */
    public void atualizarTotais(Dav dav) {
        // Items are reread from the database so that deleted items drop out of the sum.
        dav.setItens(DavItemRN.getInstance().buscarPorDav(dav.getId()));
        calcularTotais(dav);
        // Each item is written back because calcularTotais recomputed its total.
        for (DavItem item : dav.getItens()) {
            DavItemRN.getInstance().alterar(item);
        }
        alterar(dav);
    }

    /**
     * Total do item = quantidade x preço unitário, em centavos; valor do DAV = soma dos itens menos
     * o desconto mais o frete.
     */
    private void calcularTotais(Dav dav) {
        BigDecimal soma = BigDecimal.ZERO;
        for (DavItem item : dav.getItens()) {
            // Example: 3 x 1.995 = 5.985, which rounds half-even to 5.98.
            item.setTotal(item.getQuantidade().multiply(item.getPrecoUnitario()).setScale(2, RoundingMode.HALF_EVEN));
            soma = soma.add(item.getTotal());
        }
        // Desconto and valorFrete are used as they are. If the discount is larger than the sum,
        // the value goes negative.
        dav.setValor(soma.subtract(dav.getDesconto()).add(dav.getValorFrete()));
    }

    public Dav buscarUltimoPedido(Long idCliente) {
        List<Dav> pedidos = buscarPedidos(idCliente, "data");
        // Orders are sorted by data and then id, so the last one is the latest, and a tie goes to
        // the highest id.
        return pedidos.isEmpty() ? null : pedidos.get(pedidos.size() - 1);
    }

    public Dav buscarMaiorPedido(Long idCliente) {
        List<Dav> pedidos = buscarPedidos(idCliente, "valor");
        // Sorted by valor and then id, so among equal values the highest id is returned.
        return pedidos.isEmpty() ? null : pedidos.get(pedidos.size() - 1);
    }

    public Dav buscarMenorPedido(Long idCliente) {
        List<Dav> pedidos = buscarPedidos(idCliente, "valor");
        // Among equal values the lowest id is returned.
        return pedidos.isEmpty() ? null : pedidos.get(0);
    }

    public Integer buscarQuantidadePedidos(Long idCliente) {
        // Counts by loading every non-cancelled order of the client.
        return buscarPedidos(idCliente, "id").size();
    }

    /**
     * A média dos valores dos pedidos do cliente, em centavos; zero sem pedidos.
     */
    public BigDecimal buscarValorMedioPedidos(Long idCliente) {
        List<Dav> pedidos = buscarPedidos(idCliente, "id");
        BigDecimal soma = pedidos.stream().map(Dav::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
        // Example: (10.00 + 15.00 + 20.01) / 3 = 15.0033..., which rounds to 15.00.
        return pedidos.isEmpty() ? BigDecimal.ZERO : soma.divide(BigDecimal.valueOf(pedidos.size()), 2, RoundingMode.HALF_EVEN);
    }

    /**
     * Os pedidos (DAVs) não cancelados do cliente, na ordem da coluna e depois do id.
     */
    private List<Dav> buscarPedidos(Long idCliente, String ordem) {
        USelect select = newSelect();
        select.add(new Condicao("idCliente", Operador.IGUAL, idCliente));
        select.add(new Condicao("cancelado", Operador.IGUAL, 0));
        select.add(new Ordem(ordem));
        select.add(new Ordem("id"));
        return buscarLista(select);
    }

    public Dav buscarPorCodigoLong(Long codigo) {
        // codigo is compared as text in its decimal form, and a null argument becomes "null".
        return buscarPor("codigo", String.valueOf(codigo));
    }
}
