/*
 * Gives the next operation number (COO) for the session's filial, worked out from the operacao
 * table on each call.
 */
package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;

/**
 * Numeração (COO) das operações do PDV, por filial.
 */
public final class NumeracaoOperacaoRN {

    private static final NumeracaoOperacaoRN INSTANCE = new NumeracaoOperacaoRN();

    public static NumeracaoOperacaoRN getInstance() {
        return INSTANCE;
    }

    /**
     * Adds one to the largest coo stored for the filial's codigo; for example, a highest coo of 41
     * gives 42.
     */
    public Integer getProximoNumero(Sessao sessao) {
        return Sql.somar("SELECT MAX(coo) FROM operacao WHERE filial = ?", sessao.getFilial().getCodigo()).intValue() + 1;
    }
}
