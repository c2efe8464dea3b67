/*
 * Changes items of DAVs already stored, working directly on the database through DavItemRN and
 * DavRN rather than through the import model. Each operation finds the DAV by code and document
 * type, then finds the item by number. After the change it recomputes the DAV totals. processar is
 * not overridden, so the inherited one does nothing for this layout.
 */
package br.telnerio.commons.modulo.importacao.processamento;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;

import unico.importacao.DavItemApi;

/**
 * Altera a quantidade de um item de um DAV já gravado, ou exclui o item; os totais do DAV seguem.
 */
public class ProcessamentoLayoutDavItem extends ProcessamentoLayout<DavItemApi> {

    public void alterarDavItem(Sessao sessao, String codigoDav, int nrItem, int tipoDocumento, DavItemApi layout) throws UnicoMensagemUsuarioException {
        Dav dav = buscarDav(codigoDav, tipoDocumento);
        DavItem item = buscarItem(dav, nrItem);
        item.setQuantidade(layout.getQuantidade());
        DavItemRN.getInstance().alterar(item);
        // Totals are recomputed after the item is saved, so they include the new quantity.
        DavRN.getInstance().atualizarTotais(dav);
    }

    public void deletaItemDAv(Sessao sessao, String codigoDav, int nrItem, int tipoDocumento) throws UnicoMensagemUsuarioException {
        Dav dav = buscarDav(codigoDav, tipoDocumento);
        // The item is deleted before the totals are recomputed, so the totals no longer count it.
        DavItemRN.getInstance().excluir(buscarItem(dav, nrItem));
        DavRN.getInstance().atualizarTotais(dav);
    }

    private Dav buscarDav(String codigoDav, int tipoDocumento) throws UnicoMensagemUsuarioException {
        Dav dav = DavRN.getInstance().buscarPorCodigo(codigoDav, tipoDocumento);
        if (dav == null) {
            throw new UnicoMensagemUsuarioException("API101", "DAV '" + codigoDav + "' do tipo " + tipoDocumento + " não encontrado.");
        }
        return dav;
    }

    private DavItem buscarItem(Dav dav, int nrItem) throws UnicoMensagemUsuarioException {
        // If several items share the number, the first one in the list returned by buscarPorDav is
        // used. If none matches, error API102 is thrown.
        return DavItemRN.getInstance().buscarPorDav(dav.getId()).stream()
                .filter(item -> item.getNrItem() == nrItem)
                .findFirst()
                .orElseThrow(() -> new UnicoMensagemUsuarioException("API102", "Item " + nrItem + " não encontrado no DAV '" + dav.getCodigo() + "'."));
    }
}
