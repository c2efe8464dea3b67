/*
 * Turns the unconfirmed items of a customer account into a single production order for the
 * session's branch. The order is created lazily on the first such item, and every item it takes is
 * marked confirmed and saved.
 */
package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import unichef.pojo.ContaCliente;
import unichef.pojo.ContaClienteItem;
import unichef.pojo.OrdemProducao;
import unichef.regranegocio.ContaClienteItemRN;

public final class UnichefHelper {

    /**
     * The empty braces make an anonymous subclass.
     */
    private static final AbstractRegraNegocio<OrdemProducao> ORDENS = new AbstractRegraNegocio<>(OrdemProducao.class) {
    };

    private UnichefHelper() {
    }

    /**
     * Uma ordem de produção, na filial da sessão, com os itens da conta ainda não confirmados, que
     * ficam confirmados; sem itens assim, nenhuma.
     */
    public static void gerarOrdemProducao(ContaCliente conta, Sessao sessao) throws UnicoMensagemUsuarioException {
        OrdemProducao ordem = null;
        for (ContaClienteItem item : conta.getItens()) {
            if (item.isConfirmado()) {
                continue;
            } else if (ordem == null) {
                ordem = new OrdemProducao();
                ordem.setIdContaCliente(conta.getId());
                ordem.setIdFilial(sessao.getIdFilial());
                ORDENS.inserir(ordem);
            }
            item.setConfirmado(true);
            // Reads the order's id after inserir, and each item is saved at once; for example,
            // items [confirmed, new, new] yield one order referenced by both new items.
            item.setIdOrdemProducao(ordem.getId());
            ContaClienteItemRN.getInstance().alterar(item);
        }
    }
}
