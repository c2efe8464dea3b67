/*
 * Lists an entity's occurrence records.
 */
package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.domain.pojo.ContatoEntidade;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.List;

/**
 * Ocorrências das entidades (tabela entidadeocorrencia).
 */
public class ContatoEntidadeRN extends AbstractRegraNegocio<ContatoEntidade> {

    private static final ContatoEntidadeRN INSTANCE = new ContatoEntidadeRN();

    private ContatoEntidadeRN() {
        super(ContatoEntidade.class);
    }

    public static ContatoEntidadeRN getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getTabela() {
        return "entidadeocorrencia";
    }

    public List<ContatoEntidade> buscarListaPorIdEntidade(Long idEntidade) {
        // Every occurrence whose idEntidade matches.
        return buscarListaPor("idEntidade", idEntidade);
    }
}
