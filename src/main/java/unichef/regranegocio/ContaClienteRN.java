package unichef.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.enuns.TipoPedidoUnichef;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.UUID;

import unichef.pojo.ContaCliente;
import unichef.pojo.ContaClienteItem;
import unichef.pojo.ContaClienteItemOpcional;

/**
 * Contas de mesa e comanda: uma conta aberta por número, tipo e filial, com os seus itens.
 */
public class ContaClienteRN extends AbstractRegraNegocio<ContaCliente> {

    private static final ContaClienteRN INSTANCE = new ContaClienteRN();

    private ContaClienteRN() {
        super(ContaCliente.class);
    }

    public static ContaClienteRN getInstance() {
        return INSTANCE;
    }

    /**
     * A conta aberta com o número e o tipo na filial, com os itens; null quando não há.
     */
    public ContaCliente buscarContaEmAberto(Long numero, TipoPedidoUnichef tipo, Long idFilial) {
        USelect select = newSelect();
        select.add(new Condicao("numeroConta", Operador.IGUAL, numero));
        // tipoPedido is stored as the enum name; a null tipo throws.
        select.add(new Condicao("tipoPedido", Operador.IGUAL, tipo.name()));
        select.add(new Condicao("idFilial", Operador.IGUAL, idFilial));
        select.add(new Condicao("aberta", Operador.IGUAL, true));
        ContaCliente conta = buscar(select);
        if (conta != null) {
            conta.setItens(ContaClienteItemRN.getInstance().buscarListaPorConta(conta.getId()));
        }
        return conta;
    }

    /**
     * Grava a conta aberta na filial da sessão, com um hash novo, em nome do usuário.
     */
    public void abrirConta(Sessao sessao, ContaCliente conta, Long idUsuario) {
        // The filial comes from the session and overwrites any value already on the conta.
        conta.setIdFilial(sessao.getIdFilial());
        conta.setAberta(true);
        conta.setHash(UUID.randomUUID());
        conta.setIdUsuario(idUsuario);
        inserir(conta);
    }

    /**
     * Calcula o bruto do item (quantidade vezes preço em 2 casas, truncado ou arredondado
     * HALF_EVEN, mais os opcionais COM) e o grava na conta com as observações e os opcionais.
     */
    public void incluirItemNaConta(Sessao sessao, ContaCliente conta, ContaClienteItem item) {
        // Example: 0.35 × 4.99 = 1.7465 gives 1.75 with HALF_EVEN and 1.74 when truncated; 1.5 ×
        // 3.99 = 5.985 gives 5.98 either way.
        BigDecimal valorTotal = item.getQuantidade().multiply(item.getPrecoUnitario())
                .setScale(2, item.isTruncarPreco() ? RoundingMode.DOWN : RoundingMode.HALF_EVEN);
        // COM opcionais are added after the rounding, unrounded; SEM ones add nothing.
        for (ContaClienteItemOpcional opcional : item.getOpcionaisTipoCom()) {
            valorTotal = valorTotal.add(opcional.getValorTotal());
        }
        item.setValorTotal(valorTotal);
        // The conta must already have its id.
        item.setIdContaCliente(conta.getId());
        ContaClienteItemRN.getInstance().incluir(item);
    }

    /**
     * A soma do líquido dos itens não cancelados; sem a lista, dos itens gravados na conta.
     */
    public BigDecimal calcularSubtotal(Long idConta, List<ContaClienteItem> itens) {
        BigDecimal subtotal = BigDecimal.ZERO;
        // Only a null list reloads by idConta; an empty list gives zero.
        for (ContaClienteItem item : itens != null ? itens : ContaClienteItemRN.getInstance().buscarListaPorConta(idConta)) {
            // Cancelled items add nothing; every other item adds valorTotal less descontoPromocao.
            if (!item.isCancelado()) {
                subtotal = subtotal.add(item.getValorLiquido());
            }
        }
        return subtotal;
    }
}
