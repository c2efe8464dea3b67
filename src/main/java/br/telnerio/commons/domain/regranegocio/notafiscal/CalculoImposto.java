/*
 * Holds the per-item tax calculation entry point; nothing is kept between calls.
 */
package br.telnerio.commons.domain.regranegocio.notafiscal;

import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.ParametrosNotaFiscalInterface;
import br.telnerio.commons.domain.pojo.ProdutoItem;
import br.telnerio.commons.domain.pojo.enuns.TipoEmissaoNotaFiscal;
import br.telnerio.commons.domain.pojo.enuns.TipoNotaFiscal;

import java.time.LocalDate;

/**
 * Stand-in do motor de cálculo de impostos, que não está aqui: o item fica como veio.
 */
public class CalculoImposto {

    /**
     * The body is empty: no argument is read and the item's fields are not changed, whatever flags
     * such as apenasRecalcularBaseEValor say.
     */
    public void calcularImpostos(ProdutoItem item, Entidade entidade, Integer tipoCalculoImposto, TipoNotaFiscal tipoNotaFiscal, LocalDate dataEmissao,
            String codigoEstado, TipoEmissaoNotaFiscal tipoEmissao, ParametrosNotaFiscalInterface parametrosNF, Filial filial,
            boolean apenasRecalcularBaseEValor, int origem) {
    }
}
