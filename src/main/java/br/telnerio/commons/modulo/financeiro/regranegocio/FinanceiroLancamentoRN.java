/*
 * Sums how much an entity has already paid on its financial documents. It reads the same
 * financeirodado table that FinanceiroDadoRN reads for open balances. The class is a single shared
 * instance bound to FinanceiroDado.
 */
package br.telnerio.commons.modulo.financeiro.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.FinanceiroDado;
import br.telnerio.commons.domain.pojo.financeiro.TipoFinanceiro;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.math.BigDecimal;

/**
 * Pagamentos dos documentos financeiros.
 */
public class FinanceiroLancamentoRN extends AbstractRegraNegocio<FinanceiroDado> {

    private static final FinanceiroLancamentoRN INSTANCE = new FinanceiroLancamentoRN();

    private FinanceiroLancamentoRN() {
        super(FinanceiroDado.class);
    }

    public static FinanceiroLancamentoRN getInstance() {
        return INSTANCE;
    }

    /**
     * O que a entidade já pagou dos seus documentos do tipo: valor menos saldo.
     */
    public BigDecimal buscarValorPorEntidade(Long idEntidade, TipoFinanceiro tipo) {
        // Only rows of the entity and of the type's id are counted, and getId is called on tipo,
        // so tipo must not be null. Example: a document with valor 100 and saldo 30 adds 70 to the
        // sum.
        return Sql.somar("SELECT SUM(valor - saldo) FROM financeirodado WHERE identidade = ? AND tipo = ?", idEntidade, tipo.getId());
    }
}
