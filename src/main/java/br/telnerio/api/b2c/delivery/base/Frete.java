package br.telnerio.api.b2c.delivery.base;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.b2c.OpcaoEntrega;

import java.util.List;

/**
 * Uma transportadora: cota o frete de uma cotação com a sua configuração e, se aceita, confirma
 * um carrinho de frete.
 */
public interface Frete<C, Q, F extends FreteCarrinho, R extends ConfirmacaoFrete> {

    List<OpcaoEntrega> montarFrete(C configuracao, Q cotacao);

    /**
     * Callers quote through this method. By default it only delegates to montarFrete.
     */
    default List<OpcaoEntrega> cotacao(C configuracao, Q cotacao) {
        return montarFrete(configuracao, cotacao);
    }

    /**
     * Carriers without a freight cart get null unless they override this.
     */
    default R confirmarFrete(C configuracao, F carrinho) throws UnicoMensagemUsuarioException {
        return null;
    }
}
