/*
 * Shared rule object for Observacao records, with one read for the mobile apps.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.Observacao;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

public final class ObservacaoRN extends AbstractRegraNegocio<Observacao> {

    private static final ObservacaoRN INSTANCE = new ObservacaoRN();

    private ObservacaoRN() {
        super(Observacao.class);
    }

    public static ObservacaoRN getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the base buscarLista with no condition added, so no filter, order or paging is
     * applied here.
     */
    public List<Observacao> buscarListaMobile() {
        return buscarLista();
    }
}
