package br.telnerio.commons.modulo.devolucao.regranegocio;

import br.telnerio.commons.core.sql.Sql;

import java.math.BigDecimal;

/**
 * Devoluções de mercadoria dos clientes.
 */
public class DevolucaoRN {

    private static final DevolucaoRN INSTANCE = new DevolucaoRN();

    public static DevolucaoRN getInstance() {
        return INSTANCE;
    }

    /**
     * O saldo que o cliente ainda tem das suas devoluções.
     */
    public BigDecimal getSaldoDevolucao(Long idEntidade) {
        // Sums saldo over all of the customer's devolucao rows, with no filter on status or date.
        return Sql.somar("SELECT SUM(saldo) FROM devolucao WHERE identidade = ?", idEntidade);
    }
}
