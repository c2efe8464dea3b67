/*
 * Envelope for a TabelaEntidadeOcorrencia under the key entidadeOcorrencia, named after its
 * setter, as in {"entidadeOcorrencia": {...}}; getLayout returns null when the body lacks it.
 */
package br.telnerio.api.publicapi.importacao.entidade.ocorrencia;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaEntidadeOcorrencia;

public class EntidadeOcorrenciaRequest extends RequestLayout<TabelaEntidadeOcorrencia> {

    private TabelaEntidadeOcorrencia entidadeOcorrencia;

    @Override
    public TabelaEntidadeOcorrencia getLayout() {
        return entidadeOcorrencia;
    }

    public void setEntidadeOcorrencia(TabelaEntidadeOcorrencia entidadeOcorrencia) {
        this.entidadeOcorrencia = entidadeOcorrencia;
    }
}
