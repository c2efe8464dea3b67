/*
 * Locks an account to a single station with TravaConta rows keyed by account number, order type
 * name and the session's branch id. travarValidarConta looks the row up through buscarTrava, then
 * inserts it, accepts the same station again or refuses another one. destravarConta deletes
 * whatever the same lookup finds.
 */
package unichef.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.enuns.TipoEstacaoUnichef;
import br.telnerio.commons.domain.pojo.enuns.TipoPedidoUnichef;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.Objects;

import unichef.pojo.TravaConta;

/**
 * Trava de conta entre estações (PDVs, integrações): uma linha por conta e filial da sessão.
 */
public class TravaContaRN extends AbstractRegraNegocio<TravaConta> {

    /**
     * Single shared instance, reached through getInstance because the constructor is private.
     */
    private static final TravaContaRN INSTANCE = new TravaContaRN();

    private TravaContaRN() {
        super(TravaConta.class);
    }

    public static TravaContaRN getInstance() {
        return INSTANCE;
    }

    /**
     * Trava a conta para a estação; recusa quando outra estação a travou.
     */
    public void travarValidarConta(Long numero, TipoPedidoUnichef tipo, String codigoFilial, String estacao, TipoEstacaoUnichef tipoEstacao, Sessao sessao)
            throws UnicoMensagemUsuarioException {
        // The lookup key leaves the station out, so a row held by any station is found here.
        TravaConta trava = buscarTrava(numero, tipo, sessao);
        if (trava == null) {
            trava = new TravaConta();
            trava.setNumeroConta(numero);
            trava.setTipoPedido(tipo.name());
            // The row keeps the session's branch id; codigoFilial only feeds the error message.
            trava.setIdFilial(sessao.getIdFilial());
            trava.setTipoEstacao(tipoEstacao.name());
            trava.setEstacao(estacao);
            inserir(trava);
        } else if (!tipoEstacao.name().equals(trava.getTipoEstacao()) || !Objects.equals(estacao, trava.getEstacao())) {
            throw new UnicoMensagemUsuarioException("TRAVA1", String.format("A conta %s %d da filial %s está em uso na estação '%s'.",
                    tipo, numero, codigoFilial, trava.getEstacao()));
        }
    }

    public void destravarConta(Long numero, TipoPedidoUnichef tipo, String codigoFilial, Sessao sessao) {
        // Deletes whatever lock the lookup finds, whichever station holds it; with no row there is
        // nothing to do.
        TravaConta trava = buscarTrava(numero, tipo, sessao);
        if (trava != null) {
            excluir(trava);
        }
    }

    public TravaConta buscarTrava(Long numero, TipoPedidoUnichef tipo, Sessao sessao) {
        USelect select = newSelect();
        // tipo is compared by its enum name, the same form travarValidarConta stores, so tipo must
        // be non-null.
        select.add(new Condicao("numeroConta", Operador.IGUAL, numero));
        select.add(new Condicao("tipoPedido", Operador.IGUAL, tipo.name()));
        select.add(new Condicao("idFilial", Operador.IGUAL, sessao.getIdFilial()));
        return buscar(select);
    }
}
