package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.domain.regranegocio.PautaPreco;

import java.util.List;

/**
 * As pautas de preço que os apps mostram.
 */
public class PautaController extends AbstractRegraNegocio<PautaPreco> {

    public PautaController() {
        super(PautaPreco.class);
    }

    /**
     * Todas as pautas cadastradas, na ordem do id.
     */
    public List<PautaPreco> getPautaPrecoMobileWebList(Sessao sessao, Filial filial) {
        // sessao and filial do not filter anything, so every pauta is returned.
        return buscarLista();
    }
}
