package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.pojo.pafecf.FechamentoPdv;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Singleton rule for Operacao; the private constructor keeps getInstance the only way in.
 */
public final class OperacaoRN extends AbstractRegraNegocio<Operacao> {

    private static final OperacaoRN INSTANCE = new OperacaoRN();

    private OperacaoRN() {
        super(Operacao.class);
    }

    public static OperacaoRN getInstance() {
        return INSTANCE;
    }

    /**
     * O id do último fechamento de caixa (operação tipo F) do usuário no PDV (0: em qualquer um);
     * sem nenhum, 0.
     */
    public Long getIdUltimoFechamentoCaixa(String usuario, int pdv) {
        // pdv is bound twice, once for each placeholder. A pdv of 0 makes the second test true, so
        // every PDV matches.
        return Sql.somar("SELECT MAX(id) FROM operacao WHERE tipo = 'F' AND usuario = ? AND (pdv = ? OR ? = 0)", usuario, pdv, pdv).longValue();
    }

    /**
     * O total pago com o finalizador nas vendas não canceladas do usuário na filial desde a data
     * (ou desde a abertura do caixa), depois do último fechamento.
     */
    public BigDecimal getSaldoDia(String finalizador, String filial, String usuario, LocalDate data, Long idUltimoFechamento, FechamentoPdv fechamentoPdv) {
        // The o.id > ? test drops everything up to the last closing; an id of 0 keeps all
        // operations. The data argument is used only when there is no fechamentoPdv.
        return Sql.somar("SELECT SUM(f.valor) FROM operacaofinalizador f JOIN operacao o ON o.id = f.idoperacao WHERE f.finalizador = ?"
                + " AND o.filial = ? AND o.usuario = ? AND o.data >= ? AND o.id > ? AND NOT o.cancelado", finalizador, filial, usuario,
                fechamentoPdv != null ? fechamentoPdv.getDataAbertura() : data, idUltimoFechamento);
    }
}
