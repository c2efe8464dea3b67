/*
 * Writes one replicated PDV operation on the server. The operation is inserted first to obtain its
 * id. That id is then stamped on each item, payment and supervisor release before they are
 * inserted through their own business-rule objects.
 */
package unipaf.helper;

import br.telnerio.commons.domain.pojo.ControleSupervisorPdv;
import br.telnerio.commons.domain.pojo.Item;
import br.telnerio.commons.domain.pojo.OperacaoFinalizador;
import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.modulo.pdv.regranegocio.OperacaoRN;

import unipaf.dto.pdv.replicacao.OperacaoRequest;

/**
 * Grava no servidor as operações que os PDVs enviam.
 */
public class ReplicacaoHelper {

    /**
     * Each rule object is built once per helper from its class and table name, and reused for
     * every insert.
     */
    private final AbstractRegraNegocio<Item> itens = AbstractRegraNegocio.de(Item.class, "item");
    private final AbstractRegraNegocio<OperacaoFinalizador> finalizadores = AbstractRegraNegocio.de(OperacaoFinalizador.class, "operacaofinalizador");
    private final AbstractRegraNegocio<ControleSupervisorPdv> controles = AbstractRegraNegocio.de(ControleSupervisorPdv.class, "controlesupervisorpdv");

    /**
     * A venda, e ligados a ela os itens, os pagamentos e as liberações do supervisor.
     */
    public void operacao(OperacaoRequest request) {
        Operacao operacao = request.getOperacao();
        // The id returned by incluir is the only link to the children, so this insert has to come
        // before the loops; null is passed as the second argument.
        Long id = OperacaoRN.getInstance().incluir(operacao, null);
        for (Item item : operacao.getItens()) {
            item.setIdOperacao(id);
            itens.inserir(item);
        }
        for (OperacaoFinalizador finalizador : operacao.getFinalizadores()) {
            finalizador.setIdOperacao(id);
            finalizadores.inserir(finalizador);
        }
        for (ControleSupervisorPdv controle : operacao.getControleSupervisorPdvs()) {
            controle.setIdOperacao(id);
            controles.inserir(controle);
        }
    }
}
