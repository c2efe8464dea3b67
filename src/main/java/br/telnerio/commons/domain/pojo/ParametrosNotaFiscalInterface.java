package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.FinalidadeEmissaoNfeCFOP;

/**
 * Parâmetros fiscais de uma nota: a natureza de operação ou a operação fiscal.
 */
public interface ParametrosNotaFiscalInterface {

    /**
     * Returns the NF-e issue purpose that these parameters set for the note.
     */
    FinalidadeEmissaoNfeCFOP getFinalidadeEmissaoNfe();
}
