/*
 * A singleton business rule for delivery receipts of a fiscal note, with a lookup that skips
 * cancelled receipts.
 */
package br.telnerio.commons.modulo.notafiscal.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.enuns.StatusComprovanteEntrega;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscalComprovanteEntrega;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

public class NotaFiscalComprovanteEntregaRN extends AbstractRegraNegocio<NotaFiscalComprovanteEntrega> {

    private static final NotaFiscalComprovanteEntregaRN INSTANCE = new NotaFiscalComprovanteEntregaRN();

    /**
     * Passes the entity class to the base, which builds newSelect and buscar on it.
     */
    private NotaFiscalComprovanteEntregaRN() {
        super(NotaFiscalComprovanteEntrega.class);
    }

    public static NotaFiscalComprovanteEntregaRN getInstance() {
        return INSTANCE;
    }

    /**
     * Looks for the receipt of the note whose status is not CANCELADO. The status is compared
     * against the enum's name, as stored text, so a note with only cancelled receipts gives
     * whatever buscar returns when nothing matches.
     */
    public NotaFiscalComprovanteEntrega buscarNaoCanceladoPorIdNotaFiscal(Long idNotaFiscal) {
        USelect select = newSelect();
        select.add(new Condicao("idNotaFiscal", Operador.IGUAL, idNotaFiscal));
        select.add(new Condicao("status", Operador.DIFERENTE, StatusComprovanteEntrega.CANCELADO.name()));
        return buscar(select);
    }
}
