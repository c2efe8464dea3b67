/*
 * Singleton CRUD over the EntidadeSPCHistorico table; its only addition is a lookup of all history
 * rows of one entity.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.domain.pojo.entidade.EntidadeSPCHistorico;

import java.util.List;

/**
 * Registros das entidades no SPC.
 */
public class EntidadeSPCHistoricoCommonRN extends AbstractRegraNegocio<EntidadeSPCHistorico> {

    private static final EntidadeSPCHistoricoCommonRN INSTANCE = new EntidadeSPCHistoricoCommonRN();

    private EntidadeSPCHistoricoCommonRN() {
        super(EntidadeSPCHistorico.class);
    }

    public static EntidadeSPCHistoricoCommonRN getInstance() {
        return INSTANCE;
    }

    public List<EntidadeSPCHistorico> buscarPorEntidade(Long idEntidade) {
        // Returned in id order through buscarPagina, as an empty list when the entity has no rows.
        return buscarListaPor("idEntidade", idEntidade);
    }
}
