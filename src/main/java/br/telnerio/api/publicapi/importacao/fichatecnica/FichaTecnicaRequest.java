/*
 * Envelope for a TabelaFichaTecnicaProduto under the key fichaTecnica, as in {"fichaTecnica":
 * {...}}; getLayout returns it, or null when absent.
 */
package br.telnerio.api.publicapi.importacao.fichatecnica;

import br.telnerio.api.publicapi.importacao.base.RequestLayout;

import unico.importacao.TabelaFichaTecnicaProduto;

public class FichaTecnicaRequest extends RequestLayout<TabelaFichaTecnicaProduto> {

    private TabelaFichaTecnicaProduto fichaTecnica;

    @Override
    public TabelaFichaTecnicaProduto getLayout() {
        return fichaTecnica;
    }

    public void setFichaTecnica(TabelaFichaTecnicaProduto fichaTecnica) {
        this.fichaTecnica = fichaTecnica;
    }
}
