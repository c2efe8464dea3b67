/*
 * Finds the cash register a user still has open at the session's branch. It uses the inherited
 * paged search with three equality conditions and no paging.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.pojo.pafecf.FechamentoPdv;

import java.util.List;

public final class FechamentoPdvCommonRN extends AbstractRegraNegocio<FechamentoPdv> {

    private static final FechamentoPdvCommonRN INSTANCE = new FechamentoPdvCommonRN();

    private FechamentoPdvCommonRN() {
        super(FechamentoPdv.class);
    }

    public static FechamentoPdvCommonRN getInstance() {
        return INSTANCE;
    }

    /**
     * O caixa ainda não fechado do usuário na filial da sessão; null quando não há.
     */
    public FechamentoPdv buscarFechamentoAbertoUsuario(Sessao sessao, Long idUsuario) {
        // fechado = 0 selects the rows not yet closed. The branch comes from the session, not from
        // a parameter.
        List<FechamentoPdv> abertos = buscarPagina(null, null, new Condicao("idUsuario", Operador.IGUAL, idUsuario),
                new Condicao("idFilial", Operador.IGUAL, sessao.getIdFilial()), new Condicao("fechado", Operador.IGUAL, 0));
        // Results come ordered by id, so when more than one row is open, the one with the highest
        // id is returned.
        return abertos.isEmpty() ? null : abertos.get(abertos.size() - 1);
    }
}
