/*
 * Mutable holder for the code and document type of the DAV a sale came from.
 */
package br.telnerio.api.publicapi.importacao.vendaitem;

/**
 * DAV de origem de uma venda.
 */
public class VendaItemDavResponse {

    private String codigoDavOrigem;
    /**
     * Boxed Integer, so an absent type stays null rather than becoming 0.
     */
    private Integer tipoDocumentoDavOrigem;

    public String getCodigoDavOrigem() {
        return codigoDavOrigem;
    }

    public void setCodigoDavOrigem(String codigoDavOrigem) {
        this.codigoDavOrigem = codigoDavOrigem;
    }

    public Integer getTipoDocumentoDavOrigem() {
        return tipoDocumentoDavOrigem;
    }

    public void setTipoDocumentoDavOrigem(Integer tipoDocumentoDavOrigem) {
        this.tipoDocumentoDavOrigem = tipoDocumentoDavOrigem;
    }
}
