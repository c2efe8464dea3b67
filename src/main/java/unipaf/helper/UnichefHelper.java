package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.ArrayList;
import java.util.List;

import unichef.pojo.ContaCliente;
import unichef.pojo.ContaClienteItem;
import unichef.pojo.OrdemProducao;
import unichef.regranegocio.ContaClienteItemRN;

public final class UnichefHelper {

    private static final AbstractRegraNegocio<OrdemProducao> ORDENS = new AbstractRegraNegocio<>(OrdemProducao.class) {
    };

    private UnichefHelper() {
    }

    /**
     * Uma ordem de produção, na filial da sessão, com os itens da conta ainda não confirmados, que
     * ficam confirmados; sem itens assim, nenhuma.
     */
    public static void gerarOrdemProducao(ContaCliente conta, Sessao sessao) throws UnicoMensagemUsuarioException {
        List<ContaClienteItem> itens = new ArrayList<>();
        for (ContaClienteItem item : conta.getItens()) {
            if (!item.isConfirmado()) {
                itens.add(item);
            }
        }
        if (itens.isEmpty()) {
            return;
        }
        OrdemProducao ordem = new OrdemProducao();
        ordem.setIdContaCliente(conta.getId());
        ordem.setIdFilial(sessao.getIdFilial());
        ORDENS.inserir(ordem);
        for (ContaClienteItem item : itens) {
            item.setConfirmado(true);
            item.setIdOrdemProducao(ordem.getId());
            ContaClienteItemRN.getInstance().alterar(item);
        }
    }
}
