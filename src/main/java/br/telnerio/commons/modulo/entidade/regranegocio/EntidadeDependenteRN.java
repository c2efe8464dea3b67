/*
 * Finds a dependent's parent entity.
 */
package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

/**
 * Dependentes: a entidade com idEntidadePai depende dessa outra.
 */
public class EntidadeDependenteRN extends AbstractRegraNegocio<Entidade> {

    private static final EntidadeDependenteRN INSTANCE = new EntidadeDependenteRN();

    private EntidadeDependenteRN() {
        super(Entidade.class);
    }

    public static EntidadeDependenteRN getInstance() {
        return INSTANCE;
    }

    public Entidade getPaiDoDependente(Long idEntidade) {
        // The first lookup reads the dependent itself.
        Entidade entidade = buscarPorId(idEntidade);
        // Returns null for a missing entity or one without a parent. It goes up only one level, so
        // a grandparent is never returned.
        return entidade != null && entidade.getIdEntidadePai() != null ? buscarPorId(entidade.getIdEntidadePai()) : null;
    }
}
