/*
 * Turns one DAV layout line into a Dav with its items and puts it in the import model under its
 * line number. The filial and the client must exist. The vendor is looked up only when one is
 * given. Every item's product must exist. Any failed lookup throws before the model is touched, so
 * a bad line leaves no partial DAV behind.
 */
package br.telnerio.commons.modulo.importacao.processamento;

import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;

import java.util.ArrayList;

import unico.importacao.DavApi;
import unico.importacao.DavItemApi;

/**
 * Converte o layout de DAV: a filial, o cliente, o vendedor e os produtos dos itens têm de
 * existir.
 */
public class ProcessamentoLayoutDav extends ProcessamentoLayout<DavApi> {

    @Override
    public void processar(Sessao sessao, DavApi layout, int linha, boolean update) throws UnicoImportacaoException {
        Filial filial = FilialRN.getInstance().buscarPorCodigo(layout.getFilial());
        if (filial == null) {
            // The filial is checked first, so a line with an unknown filial fails before any other
            // lookup.
            throw new UnicoImportacaoException("IMP03", "Linha " + linha + ": filial '" + layout.getFilial() + "' não encontrada.");
        }
        Dav dav = new Dav();
        BeanUtil.copiarValores(layout, dav, false, true, new String[]{"currentTimeMillis"});
        // This is set after the copy, so the resolved id is the one that stays.
        dav.setIdFilial(filial.getId());
        // The client is looked up even when its code is empty, so a missing client fails the line.
        // The vendor is optional.
        dav.setIdCliente(buscarEntidade(layout.getCliente(), "cliente", linha).getId());
        if (!Util.stringNullOrEmpty(layout.getVendedor())) {
            dav.setIdVendedor(buscarEntidade(layout.getVendedor(), "vendedor", linha).getId());
        }
        dav.setItens(new ArrayList<>());
        // A null item list is treated as empty, which gives a DAV with no items.
        for (DavItemApi itemApi : layout.getItens() != null ? layout.getItens() : new ArrayList<DavItemApi>()) {
            DavItem item = new DavItem();
            BeanUtil.copiarValores(itemApi, item, false, true, null);
            // One unknown product throws and discards the whole DAV, including items already
            // built.
            item.setIdProduto(buscarProduto(itemApi.getProduto(), linha).getId());
            dav.getItens().add(item);
        }
        // Keying by line means two lines for the same DAV produce two records.
        getLeitorArquivo().getModel().getDavs().put(String.valueOf(linha), dav);
    }

    private Entidade buscarEntidade(String codigo, String papel, int linha) throws UnicoImportacaoException {
        Entidade entidade = EntidadeRN.getInstance().buscarPorCodigo(codigo);
        if (entidade == null) {
            throw new UnicoImportacaoException("IMP03", "Linha " + linha + ": " + papel + " '" + codigo + "' não encontrado.");
        }
        return entidade;
    }
}
