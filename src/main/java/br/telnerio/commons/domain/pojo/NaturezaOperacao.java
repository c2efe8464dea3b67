package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.FinalidadeEmissaoNfeCFOP;

/**
 * Natureza de operação: o CFOP (código) e a finalidade de emissão.
 */
public class NaturezaOperacao extends AbstractPojo implements ParametrosNotaFiscalInterface {

    private String codigo;
    private FinalidadeEmissaoNfeCFOP finalidadeEmissaoNfe;

    public String getCodigo() {
        return codigo;
    }

    @Override
    public FinalidadeEmissaoNfeCFOP getFinalidadeEmissaoNfe() {
        return finalidadeEmissaoNfe;
    }
}
